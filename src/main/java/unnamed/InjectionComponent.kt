/*
 * Declares injection entry points for fragments, views, workers and other components, plus an
 * accessor for a ViewListener.Builder. Every target parameter is nullable. Because inject is
 * overloaded, the overload that runs is chosen at compile time from the argument's static type.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.RCSConfigFetchWorker
import com.galsavik.messages.job.SmsUpdateWorker
import com.galsavik.messages.messages.compose.DetailedChipView
import com.galsavik.messages.messages.search.JioMessageSearchActivity
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomEditText
import com.galsavik.messages.messages.views.CustomSwitch
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.messages.views.PagerTitleView
import com.galsavik.messages.messages.views.PreferenceView
import com.galsavik.messages.utility.util.RecentListService

interface InjectionComponent {
    val builder: ViewListener.Builder
    fun inject(fragmentHost: BaseConversationFragment?)
    fun inject(detailedChipView: DetailedChipView?)
    /**
     * Named separately rather than as an inject overload. OtpMessageFragment calls it from
     * onCreateView before inflating its layout, so its lateinit fields are set before
     * onViewCreated reads them.
     */
    fun injectOtpFragment(otpMessageFragment: OtpMessageFragment?)
    fun inject(view: CustomTextView?)
    fun inject(view: CustomEditText?)
    fun inject(contactPhotoView: ContactPhotoView?)
    fun inject(preferenceView: PreferenceView?)
    fun inject(contactsFragment: BlockedContactsFragment?)
    fun inject(view: PagerTitleView?)
    fun inject(searchActivity: JioMessageSearchActivity?)
    fun inject(service: RecentListService?)
    fun inject(rcsConfigFetcher: RCSConfigFetchWorker?)
    fun inject(customSwitch: CustomSwitch?)
    fun inject(application: JioMessageApplication?)
    fun inject(worker: SmsUpdateWorker?)
    fun inject(helper: ShareSettingsFragment?)
    fun inject(handler: NotificationSettingsFragment?)
    fun inject(adapter: SyncFragment?)
    fun inject(worker: AttachmentCleanupWorker?)
    fun inject(holder: SyncProgressController?)
}
