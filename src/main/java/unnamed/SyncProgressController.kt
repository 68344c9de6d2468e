/*
 * Shows sync progress in a Conductor controller. The injected presenter feeds ListState values to
 * render, which animates a progress bar and shows a percentage and per-category counts while
 * syncing. On completion it fills the bar, stores completion flags and enables the home button.
 * The controller finishes its activity with a result: cancelled when permissions fail on resume or
 * back is pressed while isSyncing is true, OK from the home button. Views are read through a cache
 * tied to the current root view, and a single lazily built animator is retargeted for each update.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bluelinelabs.conductor.Controller
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.sync.SyncActivity
import javax.inject.Inject
import kotlin.math.abs

class SyncProgressController : BaseController<ListView2, ListState, SyncProgressPresenter>, ListView2 {

    /**
     * Must be set by attachSyncActivity or onActivityResumed before a Completed state renders with
     * counts shown, since that branch reads it.
     */
    lateinit var syncActivity: SyncActivity

    @Inject
    lateinit var presenter: SyncProgressPresenter

    @Inject
    lateinit var preferences: AppPrefs

    /**
     * Starts true, becomes false on a Syncing state and true again on Completed; onAttach and
     * handleBack read it.
     */
    private var isSyncing = true
    /**
     * Set after the first Syncing render; Completed updates nothing until it is true.
     */
    private var countsShown = false
    private var syncedCount = 0
    /**
     * Maps view ids to views found under cachedRoot; it is cleared whenever the root view changes.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var cachedRoot: View? = null
    /**
     * Created on first use against the progress bar found then. The target and the 0,0 values are
     * replaced before every start.
     */
    val progressAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofInt(findCachedView(R.id.syncingProgress) as ProgressBar, "progress", 0, 0)
    }


    constructor():super()

    init {
        // Injection runs in init, so presenter and preferences are set before any lifecycle call.
        ComponentHolder.component.inject(this)
        // RETAIN_DETACH keeps the view across detach, so the cached views and the animator's
        // progress bar stay valid when the controller is re-attached.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        layoutRes = R.layout.organise_message
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        AppConfig.getTag()
        // The non-null assertion throws if the controller has no application context at this
        // point.
        if (!JsonUtils.checkPermissions(applicationContext!!)) {
            if (view?.context != null) {
                syncActivity = view?.context as SyncActivity
            }
            JioMessageActivity.syncStarted = false
            finishWithResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        AppConfig.getTag()
        "SmsOrganiseControler onAttach $isSyncing, $countsShown"
        // Presenter intents are bound only before any Syncing state has been rendered; after that,
        // re-attaching does not bind again.
        if (isSyncing && !countsShown) {
            presenter.bindIntents(this)
        }
    }

    override fun render(state: ListState) {
        when (val statusState = state.syncStatus) {
            is SyncManager.SyncStatus.Syncing -> {
                if(!countsShown) {
                    (findCachedView(R.id.anim_organise) as LottieAnimationView).playAnimation()
                }
                isSyncing = false
                // Returns early when the progress bar is missing, after the animation has started
                // and isSyncing has been cleared.
                findCachedView(R.id.syncingProgress) as ProgressBar? ?: return
                (findCachedView(R.id.syncingProgress) as ProgressBar).visibility = View.VISIBLE
                (findCachedView(R.id.bt_go_to_home_page) as Button).isEnabled = false
                (findCachedView(R.id.syncingProgress) as ProgressBar).max = statusState.max
                syncedCount = statusState.progress
                // The animator runs from the bar's current progress to the new value, so each
                // update continues from where the last one stopped.
                progressAnimator.apply {
                    target = findCachedView(R.id.syncingProgress)
                    setIntValues(
                            (findCachedView(R.id.syncingProgress) as ProgressBar).progress,
                            statusState.progress
                    )
                }
                progressAnimator.start()
                // For example, 150 synced out of a max of 200 gives 75; a max of 0 gives 0.
                var progress = if ((findCachedView(R.id.syncingProgress) as ProgressBar).max != 0) {
                    (abs(syncedCount.toDouble() / (findCachedView(R.id.syncingProgress) as ProgressBar).max * 100)).toInt() }
                else {
                    0
                }
                if (progress > 0) {
                    // The shown percent is one less than the computed one, so 75 is shown as 74%.
                    progress--
                    (findCachedView(R.id.progress_count) as TextView).text = activity
                        ?.getString(R.string.syncing_progress_progress)
                        ?.format("$progress%")
                    // Only a computed value of 100 or more passes this check after the decrement,
                    // and it marks sync as completed.
                    if (progress > 98) {
                        preferences.syncCompleted().set(true)
                    }
                }
                (findCachedView(R.id.txt_personal_msg_count) as TextView).text = statusState
                    .personalCount
                    .toString()
                (findCachedView(R.id.txt_others_msg_count) as TextView).text = statusState
                    .othersCount
                    .toString()
                (findCachedView(R.id.txt_otp_msg_count) as TextView).text = statusState
                    .otpCount
                    .toString()
                countsShown = true

            }

            is SyncManager.SyncStatus.Completed -> {
                isSyncing = true
                // Without a prior Syncing render, Completed only sets isSyncing and leaves the
                // screen unchanged.
                if(!countsShown) {
                    return
                }
                (findCachedView(R.id.txt_personal_msg_count) as TextView).text = statusState
                    .personalCount
                    .toString()
                (findCachedView(R.id.txt_others_msg_count) as TextView).text = statusState
                    .othersCount
                    .toString()
                (findCachedView(R.id.txt_otp_msg_count) as TextView).text = statusState
                    .otpCount
                    .toString()
                (findCachedView(R.id.progress_count) as TextView).text = syncActivity.getString(R.string.completed)
                    .format("100%")
                (findCachedView(R.id.anim_organise) as LottieAnimationView).pauseAnimation()
                // Fills the bar to its max, starting from its current progress.
                progressAnimator.apply {
                    target = findCachedView(R.id.syncingProgress)
                    setIntValues(
                            (findCachedView(R.id.syncingProgress) as ProgressBar).progress,
                            statusState.max
                    )
                }
                progressAnimator.start()
                preferences.syncCompleted().set(true)
                preferences.organiseCompleted().set(true)
                (findCachedView(R.id.bt_go_to_home_page) as Button).isEnabled = true
                (findCachedView(R.id.bt_go_to_home_page) as Button).setOnClickListener {
                    this.preferences.syncCompleted().set(true)
                    if (AppConfig.isOnboarding()) {
                        JsonUtils.startHome(applicationContext!!)
                    }
                    finishWithResult(Activity.RESULT_OK)
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated() {
    }

    override fun createPresenter(): SyncProgressPresenter {
        return presenter
    }

    /**
     * Always consumes back; the activity finishes as cancelled only while isSyncing is true.
     */
    override fun handleBack(): Boolean {
        if(isSyncing){
            finishWithResult(Activity.RESULT_CANCELED)
        }
        return true
    }

    fun findCachedView(id: Int): View? {
            // The root is compared by identity, so a recreated view invalidates every cached
            // entry.
            if (rootView !== cachedRoot) {
                viewCache.clear()
                cachedRoot = rootView
            }
            var view = viewCache[id]
            if (view == null) {
                // Ids not found under the root return null and are not cached, so they are looked
                // up again on the next call.
                view = rootView?.findViewById<View>(id) ?: return null
                viewCache[id] = view
            }
            return view
    }

    fun attachSyncActivity(sync: SyncActivity) {
        syncActivity = sync
    }

    /**
     * Does nothing when the controller has no activity; otherwise it sets the result with an empty
     * Intent and finishes the activity.
     */
    fun finishWithResult(resultCode: Int){
        val returnIntent = Intent();
        activity?.setResult(resultCode, returnIntent);
        activity?.finish()
    }
}
