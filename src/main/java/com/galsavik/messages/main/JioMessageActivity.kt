/*
 * Runs the main inbox screen: it binds a ConversationListPresenter to itself as the
 * ThreadListView, and each MainState it receives in onStateChanged becomes a toolbar title, a set
 * of visible menu items, the current tab fragment and a horizontal carousel of recent OTP
 * messages. User actions travel the other way through the Rx subjects handed out by the observe*
 * methods, so menu taps, back presses, tab changes and delete confirmations reach subscribers as
 * stream events. The companion flags live for the whole process rather than one instance, and
 * screenLocked, firstCreate and firstRun steer lock-screen, splash and ad behaviour across
 * activity recreations. onCreate must inject dependencies and set the content view before the
 * presenter is bound, and the default SMS role is requested on create and on every restart until
 * it is granted.
 */
package com.galsavik.messages.main

import android.app.AlertDialog
import android.app.Dialog
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.provider.Telephony
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.messaging.FirebaseMessaging
import com.galsavik.messages.BuildConfig
import com.galsavik.messages.R
import com.galsavik.messages.messages.group.BroadcastGroupActivity
import com.galsavik.messages.messages.search.JioMessageSearchActivity
import com.galsavik.messages.messages.sync.PermissionActivity
import com.galsavik.messages.messages.sync.SyncActivity
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.util.EventTracker2
import com.vallelia.android.juiceinterface.JuiceInterface

import java.util.Locale
import javax.inject.Inject

import unnamed.AdHelper
import unnamed.MessageEvent
import unnamed.RxBus
import dagger.android.AndroidInjection
import unnamed.AppEventBus
import unnamed.AppPrefs
import unnamed.AppUpdateHelper
import unnamed.BaseMessageFragment
import unnamed.BotMessageProcessor
import unnamed.Conversation
import unnamed.ConversationApi
import unnamed.ConversationListAdapter
import unnamed.ConversationListPresenter
import unnamed.ConversationMessage
import unnamed.MessagesFragment
import unnamed.DateFormatter
import unnamed.Flow
import unnamed.IntentNavigator
import unnamed.MainScreenEvent
import unnamed.MainState
import unnamed.MessageListFragment
import unnamed.NetworkMonitor
import io.reactivex.Observable
import unnamed.OtpAdapter
import unnamed.OtpMessageFragment
import unnamed.Pair2
import unnamed.PermissionChecker
import io.reactivex.subjects.PublishSubject
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import androidx.core.content.res.ResourcesCompat
import unnamed.RxView
import unnamed.SmsMessage2
import io.reactivex.subjects.Subject
import unnamed.SwipeActionCallback
import unnamed.SyncStarter
import unnamed.TabFragment
import unnamed.ThreadListView
import androidx.lifecycle.Observer
import unnamed.VoidToUnit
import unnamed.initializeBackgroundWork
import unnamed.isDefaultSmsApp
import androidx.core.content.ContextCompat
import unnamed.setVisible

class JioMessageActivity : JioMessageThemeActivity(), ThreadListView, View.OnClickListener {

    /**
     * Used only in onResume, where a missing SMS, contacts or phone permission sends the user to
     * PermissionActivity.
     */
    @Inject
    lateinit var permissionManager: PermissionChecker
    /**
     * Source of both the swipe subject behind observeRange and the lazily built ItemTouchHelper.
     */
    @Inject
    lateinit var itemTouchCallback: SwipeActionCallback
    /**
     * Read from the "Splash" extra in onCreate; together with firstCreate it decides whether the
     * main layout appears after a delay.
     */
    private var fromSplash: Boolean = false
    /**
     * Opens the settings screen and is handed to every OtpAdapter the carousel builds.
     */
    @Inject
    lateinit var screenShower: IntentNavigator
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Its selectionMode flag is switched by onStateChanged and startSelection, and its selection
     * is cleared before every fragment swap.
     */
    @Inject
    lateinit var conversationAdapter: ConversationListAdapter
    @Inject
    lateinit var preferences: AppPrefs
    @Inject
    lateinit var analyticsHelper: EventTracker2
    /**
     * Executed once the default SMS role has been granted in onActivityResult.
     */
    @Inject
    lateinit var syncMessages: SyncStarter
    @Inject
    lateinit var conversationRepo: ConversationApi

    /**
     * These fields belong to the class, not an instance, so their values carry over when the
     * activity is recreated; onCreate resets screenLocked and isRunning to false each time.
     */
    companion object {
        /**
         * Set true in onCreate only when the launch intent's "LockScreen" extra equals "1"; while
         * true the compose button and options menu stay hidden and onResume skips its permission
         * check.
         */
        var screenLocked: Boolean = false
        var isRunning: Boolean = false
        /**
         * Flips on each creation that reaches the ad branch in onCreate, so an interstitial is
         * cached on every other creation unless the frequency preference matches.
         */
        var firstRun = true
        /**
         * True only until the first onCreate in the process completes, so the delayed splash path
         * runs at most once per process.
         */
        var firstCreate = true
        var syncStarted = false
        /**
         * Written by onStart and onStop and read through isVisible.
         */
        private var visible = false

        /** True between this screen's onStart and onStop. */
        fun isVisible(): Boolean = visible

        /** The read-only banner shows while the screen is locked (not the default SMS app). */
        fun shouldShowReadOnly(): Boolean = screenLocked

        /** Dismissing the banner sets firstCreate, which keeps it hidden on later resumes. */
        fun shouldHideReadOnly(): Boolean = firstCreate
    }

    /**
     * Emits clicks of the compose button and is exposed as observeRefresh; lazy because the view
     * does not exist until setContentView runs.
     */
    private val searchClicksLazy: Observable<Unit> by lazy {
        RxView.clicks(findViewById<FloatingActionButton>(R.id.compose))
    }
    private val backPressSubject: Subject<Unit> = PublishSubject.create()
    /**
     * Receives the ids of menu items that do not clear the selection (see onOptionsItemSelected)
     * and is exposed as observeCount.
     */
    private val visibilitySubject: Subject<Int> = PublishSubject.create()
    /**
     * Lazy so the injected adapter is read only after AndroidInjection.inject has run.
     */
    private val conversationIdsLazy: Subject<List<Long>> by lazy {
        conversationAdapter.selectionChanges()
    }
    /**
     * Receives the whole id list when a multi-item delete is confirmed in updateSelection.
     */
    private val selectedIdsSubject: Subject<List<Long>> = PublishSubject.create()
    /**
     * Receives single ids, both from the single-item delete dialog and from deleteMessages.
     */
    private val selectedIdSubject: Subject<Long> = PublishSubject.create()
    /**
     * Fed by publishMessages, which onResume calls with the cached carousel list.
     */
    private val messagesSubject: Subject<List<SmsMessage2>> = PublishSubject.create()

    /**
     * Receives a Unit on each back press that onBackPressed lets through; exposed as
     * observeDelete.
     */
    private val refreshSubject: Subject<Unit> = PublishSubject.create()

    /**
     * Receives the item id of each bottom-navigation tap; exposed as observeUnread.
     */
    private val countSubject: Subject<Int> = PublishSubject.create()

    /**
     * One instance of each tab fragment lives as long as the activity, so switching tabs puts the
     * same object back into the container rather than a new one.
     */
    private val personalFragment: BaseMessageFragment = BaseMessageFragment()
    private val othersFragment: MessageListFragment = MessageListFragment()

    init {
        TabFragment()
    }

    private val otpFragment: OtpMessageFragment = OtpMessageFragment()
    /**
     * Passed to every OtpAdapter the carousel creates.
     */
    private val eventHandler = DateFormatter(this)
    /**
     * Copy of the last filtered OTP list; scrollTo checks its size and onResume republishes it.
     */
    private val messageList = ArrayList<SmsMessage2>()

    /**
     * Lazy because itemTouchCallback is injected only in onCreate.
     */
    private val carouselLazy: Subject<Pair<Long, Int>> by lazy {
        itemTouchCallback.getSwipeSubject()
    }

    /**
     * Built on first access from the injected callback, so it must not be read before injection.
     */
    val itemTouchHelper: ItemTouchHelper by lazy { ItemTouchHelper(itemTouchCallback) }

    /**
     * ViewModelProviders returns the same presenter for this activity's ViewModel store, so it
     * survives configuration changes; lazy because the factory is injected.
     */
    private val syncViewModelLazy: ConversationListPresenter
            by lazy {
                ViewModelProviders.of(this, viewModelFactory)
                    .get(ConversationListPresenter::class.java)
            }

    /**
     * Both branches of requestDefaultSmsApp use this code, so onActivityResult handles the role
     * dialog and the older change-default dialog alike.
     */
    val roleRequestCode = 4

    /**
     * LiveData observer tied to this activity's lifecycle in onCreate; each capability change
     * re-evaluates the airplane/Wi-Fi banner on the UI thread.
     */
    private val networkCallback = Observer<NetworkCapabilities> {
        runOnUiThread {
            updateConnectivityBanner()
        }
    }

    /**
     * Rebuilds the visible screen from a presenter state: the OTP carousel first, then the banner,
     * the menu items and finally the title and tab fragment.
     */
    override fun onStateChanged(state: MainState) {

        // An error state resets the static flags and closes the screen before any view is touched.
        if (state.hasError) {
            screenLocked = false
            isRunning = false
            finish()
            return
        }

        // Keeps only messages whose isValid() is true and whose isNotPending() is false.
        val msgList = state.messages.filter { li -> li.isValid() && !li.isNotPending() }
        val list = ArrayList(msgList)
        val dismissedIterator = list.iterator()
        // Active only when the stored dismissed-OTP string is non-null and non-empty.
        val filterActive =
            preferences.getDismissedOtp() != null && preferences.getDismissedOtp()!!.isNotEmpty()
        // Drops any message whose id, as a string, is a key in the parsed dismissed map; the inner
        // loop breaks on the first match, so each message is removed at most once, and a map that
        // parses to empty removes nothing.
        while (dismissedIterator.hasNext()) {
            val msg = dismissedIterator.next()
            if (filterActive) {
                for (j in 0 until preferences.parseStringLongMap(preferences.getDismissedOtp()).size) {
                    if (preferences.parseStringLongMap(preferences.getDismissedOtp()).containsKey(msg.getId().toString())
                    ) {
                        dismissedIterator.remove()
                        break
                    }
                }
            }
        }

        // the carousel only shows OTPs from the last 30 minutes
        val iter = list.iterator()
        // The limit is 1000 * 60 * 30 = 1,800,000 ms; a message dated 31 minutes ago gives
        // 1,860,000 and is removed. Hidden messages whose bot payload is a bot suggestion are
        // removed regardless of age.
        while (iter.hasNext()) {
            val msg = iter.next()
            if (System.currentTimeMillis() - msg.date > 1000 * 60 * 30 ||
                (msg.checkHidden() && BotMessageProcessor.isBotSuggestion(
                    msg.readBotMessages()
                ))
            ) {
                iter.remove()
            }
        }

        // This cached copy feeds scrollTo and is republished in onResume.
        messageList.clear()
        // Cleared first so the cache holds exactly the current filtered list and never accumulates
        // old states.
        messageList.addAll(list)
        RcsRegistrationManager.getOtpTag()
        "HorizontalOtp list: ${list.size}"

        // With OTPs present, the carousel shows only when the OTP tab is not selected and the
        // organiser preference is enabled; on the OTP tab itself it is always hidden.
        if (list.size > 0) {
            if (!findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(
                    R.id.otp
                ).isChecked
            ) {
                if (preferences.enableOrganiser.get()!!) {
                    findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility =
                        View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility = View.GONE
                }
            } else findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility = View.GONE

            // A new adapter is built for every state, so the carousel always reflects the list
            // filtered above.
            val otpAdapter = OtpAdapter(
                list,
                this,
                eventHandler,
                conversationRepo,
                screenShower,
                analyticsHelper
            )

            findViewById<RecyclerView>(R.id.horizontal_otp_list_view).adapter = otpAdapter
        } else findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility = View.GONE

        updateConnectivityBanner()

        // Any page other than ConversationMessage throws here, after the carousel and banner have
        // already been updated.
        val conversationMessage =
            state.page as? ConversationMessage ?: throw NoWhenBranchMatchedException()
        val markAsRead = conversationMessage.markRead
        val selectedCount = conversationMessage.selected

        val titleString = findViewById<CustomTextView>(R.id.toolbarTitle)

        titleString.setVisible(true)

        findViewById<CustomTextView>(R.id.toolbarTitle).setTextSize(20f)

        // When the preference is null neither branch runs and the overflow icon keeps its current
        // drawable.
        val done: Boolean? = preferences.organiserCoachMarker.get()

        if (done == true) findViewById<Toolbar>(R.id.toolbar).overflowIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_more_black_notification)
        else if (done == false)
            findViewById<Toolbar>(R.id.toolbar).overflowIcon =
                ContextCompat.getDrawable(this, R.drawable.ic_more_black)

        // Safe calls are needed because the menu is not inflated while screenLocked is true, so
        // findItem returns null.
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.delete)?.run {
            isVisible = selectedCount != 0
        }

        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.read)?.run {
            // With a selection, markRead true shows the read action and false shows the unread
            // action, so exactly one of the two is visible.
            isVisible = markAsRead && selectedCount != 0
        }
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.unread)?.run {
            isVisible = !markAsRead && selectedCount != 0
        }

        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search)?.run {
            isVisible = selectedCount == 0
        }

        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.all_read)?.run {
            isVisible = selectedCount == 0
        }

        // Shown whenever this app does not hold the default SMS role, regardless of selection.
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.defaultSms)?.run {
            isVisible = !isDefaultSmsApp(applicationContext)
        }

        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.blockContact)?.run {
            isVisible = selectedCount > 0
        }

        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.settings)?.run {
            isVisible = selectedCount == 0
        }

        // equals with ignoreCase false matches only the exact build type "debug".
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.pcap)?.run {
            isVisible = selectedCount >= 0 && BuildConfig.BUILD_TYPE.equals(
                "debug",
                false
            )
        }

        resetToolbarIcons(selectedCount > 0)

        // Zero selected leaves selection mode and shows a section title, one selected enters
        // selection mode, and larger counts only update the count title.
        val title = when (selectedCount) {
            0 -> {
                if (selectedCount == 0 && this.conversationAdapter.selectionMode) {
                    this.conversationAdapter.selectionMode = false
                    this.conversationAdapter.notifyDataSetChanged()
                }

                // Without the bottom navigation (organiser off) the title is the app name and no
                // fragment is swapped.
                if (findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility == View.GONE) {
                    getString(R.string.app_name_messages)
                } else {

                    // The fragment is replaced only when the container holds a different type, so
                    // repeated states do not re-add the same tab to the back stack.
                    val fragment =
                        supportFragmentManager.findFragmentById(R.id.container)

                    if (findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.personal).isChecked) {
                        if (fragment !is BaseMessageFragment) {
                            replaceFragment(personalFragment)
                        }

                        getString(R.string.personal_text)
                    } else if (findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(
                            R.id.others
                        ).isChecked
                    ) {
                        if (fragment !is MessageListFragment) {
                            replaceFragment(othersFragment)
                        }

                        getString(R.string.others_text)
                    } else {
                        if (fragment !is OtpMessageFragment) {
                            replaceFragment(otpFragment)
                        }

                        getString(R.string.otp_text)
                    }
                }
            }
            // Entering selection mode on the first selected item redraws the whole list so every
            // row can show its selection control.
            1 -> {
                if (selectedCount == 1) {
                    this.conversationAdapter.selectionMode = true
                    this.conversationAdapter.notifyDataSetChanged()
                }

                getString(R.string.title_selected, selectedCount)
            }

            else ->
                getString(
                    R.string.title_selected,
                    selectedCount
                )

        }

        setTitle(title)
    }

    /**
     * Swaps the container content for a tab; it does nothing while finishing or after state has
     * been saved, and clears any selection first so it does not carry into the new tab.
     */
    private fun replaceFragment(messageFragment: Fragment) {
        if (isFinishing || supportFragmentManager.isStateSaved()) {
            return
        }

        clearSelection()

        // commitAllowingStateLoss lets the swap complete even if state saving races the commit;
        // the back stack entry makes each swap undoable with back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, messageFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Despite the name, this stream carries compose button clicks.
     */
    override fun observeRefresh(): Observable<Unit> {
        return searchClicksLazy
    }

    override fun getSelectionState(): Subject<Unit> {
        return backPressSubject
    }

    /**
     * Carries ids of menu items handled in onOptionsItemSelected that do not clear the selection.
     */
    override fun observeCount(): Subject<Int> {
        return visibilitySubject
    }

    override fun observeRange(): Subject<Pair<Long, Int>> {
        return carouselLazy
    }

    /**
     * Hides the carousel when id is the OTP tab, start is below 1 or no OTPs are cached; for
     * example (personal tab, 3) with two cached OTPs shows it, while (personal tab, 0) hides it.
     */
    override fun scrollTo(id: Int, start: Int) {
        RcsRegistrationManager.getCarouselTag()
        "CarouselCardVisibility  id-${id}list size-$start, ${messageList.size}"
        if (id == R.id.otp || start < 1 || messageList.size == 0) {
            findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility = View.VISIBLE
        }
    }

    /**
     * Carries back presses, not delete actions.
     */
    override fun observeDelete(): Subject<Unit> {
        return refreshSubject
    }

    /**
     * Carries bottom-navigation item ids.
     */
    override fun observeUnread(): Subject<Int> {
        return countSubject
    }

    override fun observeSelectedIds(): Subject<List<Long>> {
        return selectedIdsSubject
    }

    override fun observeSelection(): Subject<Long> {
        return selectedIdSubject
    }

    override fun clearSelection() {
        conversationAdapter.clearSelection()
    }

    override fun observeIds(): Subject<List<Long>> {
        return conversationIdsLazy
    }

    override fun observeMessages(): Subject<List<SmsMessage2>> {
        return messagesSubject
    }

    /**
     * Asks the user to make this app the default SMS handler; the result comes back to
     * onActivityResult under roleRequestCode.
     */
    private fun requestDefaultSmsApp() {
        // SDK_INT above P means API 29 or later, where the SMS role is requested through
        // RoleManager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getSystemService(RoleManager::class.java).let {
                val roleRequestIntent = it.createRequestRoleIntent(RoleManager.ROLE_SMS)
                startActivityForResult(roleRequestIntent, roleRequestCode)
            }
        } else {
            // Before API 29 the Telephony change-default intent names this package directly.
            val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
            startActivityForResult(intent, roleRequestCode)
        }
    }

    /**
     * Offers to mark every unread conversation read, or shows a toast when there are none.
     */
    private fun showMarkAllReadDialog() {
        val conversations =
            RealmRepository.getUnreadConversations()

        RcsRegistrationManager.getTag()
        "showReadDialog ${conversations.size}"

        // The OK button passes the unread conversations to deleteConversations, which marks them
        // and their messages read rather than deleting them.
        if (!conversations.isEmpty() && conversations != emptyList<Conversation>()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.all_read)
                .setMessage(R.string.dialog_read_desc)
                .setPositiveButton(R.string.button_ok) { _, _ -> deleteConversations(conversations) }
                .setNegativeButton(R.string.button_cancel, null)
                .show()
        } else {
            Toast.makeText(this, R.string.already_read, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openSearch() {
        startActivity(Intent(this, JioMessageSearchActivity::class.java))
    }

    /**
     * Re-attaches the banner click listeners on each call, then picks one of three states:
     * airplane notice, Wi-Fi notice, or hidden.
     */
    private fun updateConnectivityBanner() {
        findViewById<TextView>(R.id.dismiss).setOnClickListener(this)
        findViewById<TextView>(R.id.go_to_setting).setOnClickListener(this)

        // Both notices need layoutDismiss true; once the dismiss button stores false, the banner
        // stays hidden for airplane mode and Wi-Fi alike until that preference changes. The
        // airplane check wins over Wi-Fi.
        if (RcsRegistrationManager.isAirplaneModeEnabled(applicationContext) &&
            preferences.layoutDismiss.get()!!
        ) {
            findViewById<ConstraintLayout>(R.id.aeroplane_mode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.description).text =
                getString(R.string.aeroplane_description)
            findViewById<TextView>(R.id.description).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.aeroplane_icon,
                0,
                0,
                0
            )
        } else
            if (!RcsRegistrationManager.isAirplaneModeEnabled(applicationContext) &&
                preferences.layoutDismiss.get()!! && RcsRegistrationManager.isOnWifi()
            ) {
                // go_to_setting later compares this text to decide which settings screen to open,
                // so the text must stay in step with the drawable.
                findViewById<TextView>(R.id.description).text = getString(R.string.wifi_description)
                findViewById<TextView>(R.id.description).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_wifi_icon, 0, 0, 0
                )

                findViewById<ConstraintLayout>(R.id.aeroplane_mode).visibility = View.VISIBLE
            } else findViewById<ConstraintLayout>(R.id.aeroplane_mode).visibility = View.GONE
    }

    /**
     * Reveals the toolbar and fragment container and hides the splash view if the layout has one;
     * the nullable lookups allow those views to be absent.
     */
    private fun showMainLayout() {
        val splashScreen = findViewById<ConstraintLayout?>(R.id.splash_screen)
        splashScreen?.visibility = View.GONE

        // The organiser prompt appears only when it is still due to be shown and the earlier step
        // has been skipped.
        if (preferences.organiseShow.get()!! && preferences.mainSkip.get()!!)
            findViewById<ConstraintLayout>(R.id.organiser_layout).visibility = View.VISIBLE

        if (screenLocked) findViewById<FloatingActionButton>(R.id.compose).setVisible(false)
        else findViewById<FloatingActionButton>(R.id.compose).setVisible(true)

        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        toolbar?.visibility = View.VISIBLE

        val container = findViewById<FrameLayout?>(R.id.container)
        container?.visibility = View.VISIBLE
    }

    /**
     * Marks at most one unselected tab with a notification-style icon, in priority order OTP, then
     * others, then personal.
     */
    override fun setBulkMode(
        hasOtp: Boolean,
        hasOthers: Boolean
    ) {
        RcsRegistrationManager.getTag()

        runOnUiThread {
            if (hasOtp && !findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(
                    R.id.otp
                ).isChecked
            ) {
                // This and the next branch apply only while the flagged tab is not selected, since
                // the navigation listener restores the plain icon for the chosen tab.
                findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.otp).icon =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.otp_notification_selector
                    )
            } else if (hasOthers && !findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(
                    R.id.others
                ).isChecked
            ) {
                findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.others).icon =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.others_notification_selector
                    )
            } else if (!findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(
                    R.id.personal
                ).isChecked
            ) {
                // Reached whenever neither earlier branch applies, so personal gets the
                // notification icon when it is not selected even if both flags are false.
                findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.personal).icon =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.personal_notification_selector
                    )
            }
        }

    }

    /**
     * Used when the organiser is off: shows a fresh MessagesFragment under the app name; selection
     * and title change even if the early return then skips the transaction.
     */
    private fun showHomeFragment() {

        clearSelection()
        setTitle(getString(R.string.app_name))
        val homeFragment = MessagesFragment()

        if (isFinishing || supportFragmentManager.isStateSaved()) {
            return
        }

        // Uses commit rather than commitAllowingStateLoss, so the isStateSaved check above is what
        // prevents an exception after state is saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, homeFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Handles tab taps: publishes the tab id, tracks the screen, restores the tab's plain icon and
     * swaps in the tab's fragment.
     */
    private val navigationListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            observeUnread().onNext(item.itemId)

            when (item.itemId) {
                R.id.personal -> {
                    setTitle(getString(R.string.personal_text))
                    analyticsHelper.trackScreenView(EventTracker2.ScreenName.PERSONAL.name)
                    // Replacing the notification icon set by setBulkMode marks that tab's notice
                    // as seen.
                    findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.personal).icon =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.personal_selector
                        )
                    replaceFragment(personalFragment)
                }
                R.id.others -> {
                    setTitle(getString(R.string.others_text))
                    analyticsHelper.trackScreenView(EventTracker2.ScreenName.OTHERS.name)
                    findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.others).icon =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.others_selector
                        )
                    replaceFragment(othersFragment)
                }
                R.id.otp -> {
                    setTitle(getString(R.string.otp_text))
                    analyticsHelper.trackScreenView(EventTracker2.ScreenName.OTPS.name)
                    findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.otp).icon =
                        ContextCompat.getDrawable(this, R.drawable.otp_selector)
                    replaceFragment(otpFragment)
                }
            }

            // Debug builds append an asterisk to the title when the configured state equals 5.
            if (BuildConfig.BUILD_TYPE.equals(
                    "debug",
                    false
                )
            ) {
                RcsRegistrationManager.getTag()

                val uceEnabled =
                    RcsRegistrationManager.isUceEnabled()

                val configured =
                    RcsRegistrationManager.getConfiguredState()
                "RemoteEnabled : $uceEnabled, $configured"
                if (RcsRegistrationManager.getConfiguredState() == 5)
                    setTitle("${title}*")
            }

            // Returning true lets the bottom navigation show the tapped item as selected.
            return@OnNavigationItemSelectedListener true
        }

    /**
     * Turns on selection mode from the menu without selecting any row.
     */
    private fun startSelection() {
        conversationAdapter.selectionMode = true
        conversationAdapter.notifyDataSetChanged()
    }

    // Each id goes to the presenter's single-message delete (observeSelection); the OTP cards call it.
    fun deleteMessages(messageIds: List<Long>, fromOtp: Boolean) {
        messageIds.forEach { observeSelection().onNext(it) }
    }

    /**
     * Despite its name, marks the given conversations and the unread messages read.
     */
    fun deleteConversations(conversations: Flow<Conversation>) {
        RealmRepository.markConversationsAndMessagesRead(
            conversations,
            RealmRepository.getUnreadMessagesAsync()
        )
    }

    fun publishMessages(messages: List<SmsMessage2>) {
        observeMessages().onNext(messages)
    }

    /**
     * Resets the overflow icon to the plain drawable, dropping the dot that onStateChanged shows
     * when organiserCoachMarker is true.
     */
    private fun showSettingsMenu(item: MenuItem) {
        item.title = getString(R.string.settings)
        findViewById<Toolbar>(R.id.toolbar).overflowIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_more_black)
        screenShower.openSettings()
    }

    /**
     * Starts or stops packet capture, with the network flag recording the current state so the
     * next tap does the opposite, and the title naming the next action.
     */
    private fun togglePcap(item: MenuItem) {
        if (!RcsRegistrationManager.isNetworkFlagSetCompanion()) {
            RcsRegistrationManager.getTag()
            JuiceInterface.getInstance().JuiceStartPcap("jrcs")
            RcsRegistrationManager.setNetworkFlag(true)
            item.title = "Stop Pcap"
        } else {
            RcsRegistrationManager.getTag()
            JuiceInterface.getInstance().JuiceStopPcap("jrcs")
            RcsRegistrationManager.setNetworkFlag(false)
            item.title = "Start Pcap"
        }
    }

    /**
     * Confirms a delete in a custom dialog; single mode emits only the first id, so it needs at
     * least one element, while bulk mode emits the whole list.
     */
    override fun updateSelection(
        conversationOrMsg: List<Long>,
        single: Boolean
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_popup)
        val textClose = dialog.findViewById<ImageView>(R.id.textclose)
        val clearBtn = dialog.findViewById<LinearLayout>(R.id.clearbtn)
        val cancelBtn = dialog.findViewById<LinearLayout>(R.id.cancel_btn)
        val popTitle = dialog.findViewById<TextView>(R.id.pop_title)
        val popSubTitle = dialog.findViewById<TextView>(R.id.pop_subtitle)
        val clrTxt = dialog.findViewById<TextView>(R.id.clrtxt)
        if (single)
            popTitle.text = getString(R.string.delete_this_message)
        else popTitle.text = getString(R.string.delete_message_one)
        popSubTitle.text = getString(R.string.delete_message_two)
        clrTxt.text = getString(R.string.dialog_delete_title)

        textClose.setOnClickListener { dialog.dismiss() }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        clearBtn.setOnClickListener {
            if (single) observeSelection().onNext(conversationOrMsg[0])
            else observeSelectedIds().onNext(conversationOrMsg)
            dialog.dismiss()
        }
        val window = dialog.window
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * After the role request, the app closes entirely if it is still not the default SMS app;
     * otherwise it starts the message sync and background work.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == roleRequestCode) {
            if (!isDefaultSmsApp(applicationContext)) {
                // finishAffinity closes every activity in this task, not just this one.
                finishAffinity()
                finish()
            } else {
                syncMessages.execute(Unit)
                initializeBackgroundWork(applicationContext)
            }
        } else if (requestCode == 1234 && resultCode == RESULT_CANCELED) {
            // A cancelled result for request code 1234 closes the screen only when the
            // force-upgrade preference is set.
            if (preferences.shouldForceUpgrade.get()!!) {
                finish()
            }
        }
    }

    /**
     * Back is turned into an event on observeDelete instead of calling super, so whether the
     * screen closes is up to whatever subscribes to that stream.
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.sync_loading) != null) {
            // back is ignored while the sync screen is showing
            if (findViewById<ConstraintLayout>(R.id.sync_loading).visibility != View.VISIBLE) {
                observeDelete().onNext(Unit)
            }
        } else {
            observeDelete().onNext(Unit)
        }
    }

    /**
     * Handles the coach-mark overlay, the organiser prompt and the connectivity banner; the
     * overlay ids exist only after the highlight ViewStub has been inflated in onCreate.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.skip -> {
                findViewById<FloatingActionButton>(R.id.compose).setVisible(true)

                findViewById<ConstraintLayout>(R.id.highlight_layout).visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.organiser_layout).visibility = View.VISIBLE
            }

            R.id.gotit_button -> {
                // Steps the coach marks in a fixed order: search, then more, then compose, and a
                // fourth tap closes the overlay and shows the organiser prompt.
                if (findViewById<ImageView>(R.id.search_highlight).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.search_highlight).visibility = View.GONE
                    findViewById<ImageView>(R.id.line7).visibility = View.GONE
                    findViewById<ImageView>(R.id.more_highlight).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.line2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text).text = getString(R.string.more_highlight_text)

                } else if (findViewById<ImageView>(R.id.more_highlight).visibility == View.VISIBLE) {
                    findViewById<FloatingActionButton>(R.id.compose).setVisible(false)

                    findViewById<ImageView>(R.id.more_highlight).visibility = View.GONE
                    findViewById<ImageView>(R.id.line2).visibility = View.GONE
                    findViewById<ImageView>(R.id.compose_highlight).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.line3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text).text =
                        getString(R.string.compose_highlight_text)

                } else {
                    findViewById<FloatingActionButton>(R.id.compose).setVisible(true)

                    findViewById<ConstraintLayout>(R.id.highlight_layout).visibility = View.GONE

                    findViewById<ConstraintLayout>(R.id.organiser_layout).visibility = View.VISIBLE
                }
            }

            // Shows the loading layout for 3000 ms, during which onBackPressed ignores back, then
            // opens SyncActivity with the organiser enabled.
            R.id.organise_btn -> {
                analyticsHelper.trackScreenView(EventTracker2.ScreenName.ENABLED_SMS_ORGANISER_ONBOARDING.name)
                findViewById<ConstraintLayout>(R.id.organiser_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.sync_loading).visibility = View.VISIBLE

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    findViewById<ConstraintLayout>(R.id.sync_loading).visibility = View.GONE
                    val intent = Intent(applicationContext, SyncActivity::class.java)
                    intent.putExtra("enableOrganiser", true)
                    startActivity(intent)
                    findViewById<View>(R.id.highlight_view).visibility = View.GONE
                    // Clearing organiseShow means the overlay is not inflated again on the next
                    // onCreate once mainSkip is also true.
                    preferences.organiseShow.set(false)
                }, 3000)
            }

            // Declining the organiser records both preferences so the overlay is skipped on later
            // launches, and starts background work only when the network is ready.
            R.id.cancel_btn -> {
                preferences.mainSkip.set(true)
                preferences.organiseShow.set(false)

                findViewById<View>(R.id.highlight_view).visibility = View.GONE
                if (RcsRegistrationManager.isNetworkReadyCompanion())
                    initializeBackgroundWork(applicationContext)
            }

            R.id.dismiss -> {
                findViewById<ConstraintLayout>(R.id.aeroplane_mode).visibility = View.GONE
                // Stored false so updateConnectivityBanner keeps the banner hidden on later calls.
                preferences.layoutDismiss.set(false)
            }

            R.id.go_to_setting -> {
                // The description text set in updateConnectivityBanner tells which notice is
                // showing; the airplane notice opens wireless settings, any other opens Wi-Fi
                // settings.
                if (findViewById<TextView>(R.id.description).text ==
                    getString(R.string.aeroplane_description)
                ) {
                    try {
                        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("Exception", e.toString())
                    }
                } else {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Sets up the screen in dependency order: injection, layout, presenter binding, then tab
     * choice, intent extras, layout reveal, update prompts, ads, onboarding overlay and finally
     * the default SMS role check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must precede super.onCreate and every lazy property that reads injected
        // fields.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.messages_activity)
        // Binding needs the content view in place because the presenter's callbacks look up views
        // by id.
        syncViewModelLazy.bind(this)

        onEmptyHook()
        AdHelper.initialize(this)

        NetworkMonitor.getInstance().networkCapabilities().observe(this, networkCallback)

        // Static flags from an earlier instance are cleared before the intent extras can set
        // screenLocked again.
        screenLocked = false
        isRunning = false

        // With the organiser off the bottom navigation is hidden and the single home list is
        // shown; otherwise the personal tab is the starting fragment.
        if (!preferences.enableOrganiser.get()!!) {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.GONE
            showHomeFragment()
        } else {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
            replaceFragment(personalFragment)
        }

        // A null tint list lets the selector drawables assigned by setBulkMode and the navigation
        // listener show their own colours.
        findViewById<BottomNavigationView>(R.id.bottom_navigation)?.itemIconTintList = null

        intent?.extras?.apply {
            if (this.containsKey("Splash")) {
                fromSplash = this.getBoolean("Splash")
            }
            if (this.containsKey("LockScreen")) {
                try {
                    // Only the exact string "1" locks the screen; any other value, or a missing
                    // one caught below, leaves screenLocked false.
                    val lockScreen = this.getString("LockScreen")?.equals("1")
                    if (lockScreen!!)
                        screenLocked = true
                    RcsRegistrationManager.getTag()
                    "screenLocked JioMessageActivity: $screenLocked"
                } catch (ex: Exception) {
                    // a missing lock screen value leaves the screen treated as unlocked
                }
            }

        }

        // Only the first creation in a process that comes from the splash screen waits 1000 ms
        // before revealing the layout and starting background work; all others reveal it at once.
        if (fromSplash && firstCreate) {
            Handler(Looper.getMainLooper()).postDelayed(Runnable {

                showMainLayout()
                conversationAdapter.notifyDataSetChanged()
                initializeBackgroundWork(applicationContext)
            }, 1000)
        } else showMainLayout()

        if (firstCreate) firstCreate = false

        // When a config reset is due and the network is usable, the force-update check waits until
        // the presenter's live data first emits; otherwise it runs immediately.
        if (preferences.isResetConfigDue()) {
            if (RcsRegistrationManager.isNetworkAvailableNoAirplane(applicationContext)) {
                syncViewModelLazy.createConversationLiveData(applicationContext)
                    .observe(this) { _ ->
                        if (preferences.shouldForceUpgrade.get()!!) {
                            AppUpdateHelper.forceUpdate(this@JioMessageActivity)
                        }
                    }
            }
        } else {
            if (preferences.shouldForceUpgrade.get()!!) {
                RcsRegistrationManager.getUpgradeTag()
                AppUpdateHelper.forceUpdate(this)
            } else if (preferences.shouldFlexiUpgrade.get()!! && preferences.isFlexiUpdateDue()) {
                // Offered again once its frequency has passed
                preferences.flexiUpdateTime.set(System.currentTimeMillis())
                AppUpdateHelper.flexibleUpdate(this)
            }
        }

        // The token must appear in the ad spot preference for any interstitial caching to happen.
        if (preferences.adspotEnable.get()!!.contains("pm0kbg13")) {
            // Caches when the frequency preference matches AdHelper.frequency or firstRun is true,
            // then sets firstRun false; otherwise sets it true. For example true caches, the next
            // creation with no match sets true, and the one after caches again.
            firstRun = if (preferences.interstitialFrequency.get() == AdHelper.frequency || firstRun) {
                AdHelper.cacheInterstitial(this)
                false
            } else {
                true
            }
        }

        // The onboarding overlay is inflated, and its click listeners attached, only while the
        // onboarding has not been skipped or the organiser prompt is still due.
        if (!preferences.mainSkip.get()!! || preferences.organiseShow.get()!!) {
            findViewById<ViewStub>(R.id.highlight_view).inflate()
            findViewById<ConstraintLayout>(R.id.highlight_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.skip).setOnClickListener(this)
            findViewById<Button>(R.id.gotit_button).setOnClickListener(this)
            findViewById<TextView>(R.id.organise_btn).setOnClickListener(this)
            findViewById<TextView>(R.id.cancel_btn).setOnClickListener(this)
        }

        FirebaseMessaging.getInstance().setAutoInitEnabled(true)

        analyticsHelper.trackScreenView(EventTracker2.ScreenName.HOME.name)

        analyticsHelper.trackLanguageChange(
            Locale.getDefault().language
        )

        // The listener is attached after the initial fragment is placed, so the startup swap above
        // does not emit on observeUnread.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener(
            navigationListener
        )

        AppEventBus.post(MainScreenEvent())

        // The carousel scrolls horizontally; fixed size lets RecyclerView skip re-measuring itself
        // when the adapter changes.
        findViewById<RecyclerView>(R.id.horizontal_otp_list_view).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.horizontal_otp_list_view).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Runs last so the layout is already set up when the role dialog covers it.
        if (!isDefaultSmsApp(applicationContext)) {
            requestDefaultSmsApp()
        }

    }

    /**
     * The menu is inflated only when the screen is unlocked; the settings title decoration below
     * then finds no item and does nothing.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (screenLocked == false)
            menuInflater.inflate(R.menu.main, menu)

        val hasShown: Boolean? = preferences.organiserCoachMarker.get()

        // organiserCoachMarker must hold a value here, since a null throws.
        if (hasShown!!) {
            var title = getString(R.string.settings)
            // The trailing " ." gives a one-character range at the end of the title for the dot
            // image to replace.
            title += " ."

            val builder = SpannableStringBuilder(title)
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_not_dot,
                null
            )
            // Both bounds use the intrinsic height, so the dot is drawn square at the height of
            // the drawable.
            drawable?.setBounds(0, 0, drawable.intrinsicHeight, drawable.intrinsicHeight)
            val imageSpan = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(
                imageSpan,
                builder.length - 1,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            menu?.findItem(R.id.settings)?.title = builder
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        AdHelper.release()
        super.onDestroy()
    }

    /**
     * Routes each menu action, then either clears the selection or forwards the item id to
     * observeCount; it always reports the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                openSearch()
            }
            R.id.compose_broadcast -> {
                val intent = Intent(baseContext, BroadcastGroupActivity::class.java).apply {
                    putExtra("broadcast", true)
                }

                startActivity(intent)
            }

            R.id.all_read -> {
                showMarkAllReadDialog()
            }
            R.id.selectChat -> {
                startSelection()
            }
            R.id.settings -> {
                showSettingsMenu(item)
            }
            R.id.defaultSms -> {
                requestDefaultSmsApp()
            }
            R.id.pcap -> {
                // The pcap item is also hidden outside debug builds, and this check stops a tap
                // there from toggling capture.
                if (BuildConfig.BUILD_TYPE.equals(
                        "debug",
                        false
                    )
                )
                    togglePcap(item)
            }
        }

        // Actions that leave the list or act on all conversations clear the selection; every other
        // id, such as delete, read, unread, block, select or broadcast, is forwarded for
        // subscribers to act on.
        if (item.itemId == R.id.search || item.itemId == R.id.all_read ||
            item.itemId == R.id.settings || item.itemId == R.id.defaultSms ||
            item.itemId == R.id.pcap
        ) {
            clearSelection()
        } else {
            observeCount().onNext(item.itemId)
        }

        return true
    }

    /**
     * Each return to this screen asks again for the default SMS role until the user grants it.
     */
    override fun onRestart() {
        super.onRestart()
        if (!isDefaultSmsApp(applicationContext))
            requestDefaultSmsApp()
    }

    /**
     * Republishes cached OTPs, refreshes the banner, checks permissions and reconciles the tab bar
     * with the organiser preference, which may have changed in another screen.
     */
    override fun onResume() {
        super.onResume()

        publishMessages(messageList)
        // and the store's recent OTPs are loaded, so OTPs that came while the inbox was away show too
        RxBus.post(MessageEvent())

        updateConnectivityBanner()

        // Only when this app is the default SMS handler and unlocked does a missing permission
        // redirect to PermissionActivity, and this screen then closes.
        if (screenLocked == false) {
            if (isDefaultSmsApp(applicationContext) &&
                (!permissionManager.hasSms() ||
                        !permissionManager.hasContacts() ||
                        !permissionManager.hasPhone())
            ) {

                startActivity(
                    Intent(
                        applicationContext,
                        PermissionActivity::class.java
                    )
                )
                finish()
            }
        }

        // Organiser turned off elsewhere: hide the tabs and carousel and show the single home
        // list.
        if (!preferences.enableOrganiser.get()!! &&
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility == View.VISIBLE
        ) {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.GONE
            findViewById<RecyclerView>(R.id.horizontal_otp_list_view).visibility = View.GONE
            showHomeFragment()
        }

        else if (preferences.enableOrganiser.get()!! &&
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility == View.GONE
        ) {
            // Organiser turned on elsewhere: show the tabs and return to the personal tab with its
            // title and fragment.
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
            findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.personal).isChecked =
                true
            setTitle(getString(R.string.personal_text))
            replaceFragment(personalFragment)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so isVisible reports true only while the screen is started.
        visible = true
    }

    override fun onStop() {
        super.onStop()
        visible = false
    }
}
