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

/**
 * Entry points of the dependency graph. Each inject method fills the members of the instance
 * passed in. Method names do not always match their parameter types, so choose by type.
 */
interface InjectionComponent {
    val builder: ViewListener.Builder
    fun injectHost(fragmentHost: BaseConversationFragment?)
    fun injectDetailedChipView(detailedChipView: DetailedChipView?)
    /**
     * Called from OtpMessageFragment.onCreateView before inflation.
     */
    fun injectOtpFragment(otpMessageFragment: OtpMessageFragment?)
    fun injectCustomTextView(view: CustomTextView?)
    fun injectCustomEditText(view: CustomEditText?)
    fun injectContactPhotoView(contactPhotoView: ContactPhotoView?)
    fun injectPreferenceView(preferenceView: PreferenceView?)
    fun injectFeature(contactsFragment: BlockedContactsFragment?)
    fun injectPagerTitleView(view: PagerTitleView?)
    fun injectSearchActivity(searchActivity: JioMessageSearchActivity?)
    fun injectRecentListService(service: RecentListService?)
    fun injectRcsConfigWorker(rcsConfigFetcher: RCSConfigFetchWorker?)
    fun injectCustomSwitch(customSwitch: CustomSwitch?)
    fun injectApplication(application: JioMessageApplication?)
    fun injectSmsUpdateWorker(worker: SmsUpdateWorker?)
    fun injectHelper(helper: ShareSettingsFragment?)
    fun injectHandler(handler: NotificationSettingsFragment?)
    fun injectAdapter(adapter: SyncFragment?)
    fun injectHolder(holder: SyncProgressController?)
}
