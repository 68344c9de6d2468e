/*
 * Screen shown during message sync: it renders progress from the view model's state and opens
 * JioMessageActivity when sync finishes. onStateChanged drives the screen. InProgress states
 * animate the progress bar and update the percentage text, and an Idle state that follows any
 * InProgress state launches the main activity. attachSyncActivity must be called before any
 * launch, because launchJioMessage finishes that activity.
 */
package unnamed

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.sync.SyncActivity
import javax.inject.Inject

class SyncFragment : BaseController<ListView2, ListState, SyncViewModel>(), SyncView {

    /**
     * Set by the first InProgress state, so an Idle state that arrives before any sync does not
     * launch the main activity.
     */
    private var syncStarted = false
    /**
     * Created on first use. The target and the 0, 0 values are replaced before every start.
     */
    private val progressAnimator by lazy {
        ObjectAnimator.ofInt(view?.findViewById<ProgressBar>(ViewIds.syncingProgress), "progress", 0, 0)
    }

    @Inject
    lateinit var presenter: SyncViewModel

    /**
     * Cleared while sync runs, so re-attaching does not bind the presenter again; an Idle state
     * sets it back.
     */
    private var startEnabled = true
    private var lastProgress = 0
    lateinit var syncActivity: SyncActivity

    init {
        ComponentHolder.component.inject(this)
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        layoutRes = R.layout.syncing
    }

    override fun onViewCreated() {
    }

    override fun createPresenter(): SyncViewModel {
        return presenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        if (startEnabled) {
            presenter.bindView(this)
        }
        // The start button launches the main activity right away, whatever the sync state.
        view.findViewById<Button>(ViewIds.start).setOnClickListener {
            launchJioMessage()
        }
    }

    fun attachSyncActivity(sync: SyncActivity){
        syncActivity = sync;
    }


    override fun onStateChanged(state: ListState) {

        when (val syncState = state.syncState) {
            is SyncManager.SyncState.Idle -> {
                startEnabled = true
                // Throws if an Idle state arrives while no view is attached.
                val syncingView: View = view!!.findViewById(ViewIds.syncingProgress)
                syncingView.visibility = View.GONE
                if (syncStarted) {
                    val progress_count: View = view!!.findViewById(ViewIds.progress_count)
                    progress_count.visibility = View.GONE
                    launchJioMessage()
                }
            }
            is SyncManager.SyncState.InProgress -> {
                val progressBar =
                    view?.findViewById<ProgressBar>(ViewIds.syncingProgress) ?: return
                startEnabled = false
                progressBar.visibility = View.VISIBLE
                progressBar.max = syncState.max
                lastProgress = syncState.progress
                progressAnimator.target = progressBar
                // Animates from the bar's current value to the new one, so the bar moves smoothly
                // instead of jumping.
                progressAnimator.setIntValues(progressBar.progress, syncState.progress)
                progressAnimator.start()
                var progress_count: TextView;
                var progress_percentage = 0;
                // With max 0 the division is skipped and the percentage stays 0.
                if (progressBar.max != 0) {
                    // Example: progress 45 of max 200 gives 22.5, which becomes 22.
                    progress_percentage = Math.abs(lastProgress.toDouble() / progressBar.max.toDouble() * 100).toInt();
                }
                // Text changes only above 0% and shows one less than computed, so 22 is shown as
                // 21% and a full sync reads 99%.
                if (progress_percentage > 0) {
                    progress_percentage = progress_percentage - 1
                    // Without an attached SyncActivity the format string cannot be read, so the
                    // text update is skipped.
                    if (::syncActivity.isInitialized) {
                        progress_count = view!!.findViewById<TextView>(ViewIds.progress_count)
                        progress_count.setText(
                            String.format(
                                syncActivity.getString(R.string.syncing_progress_progress),
                                "${progress_percentage}%"
                            )
                        )
                    }
                }
                syncStarted = true
            }
        }


    }

    private fun launchJioMessage() {
        var intent = Intent(getActivity(), JioMessageActivity::class.java);
        intent.putExtra("Splash", false)
        // Any exception while checking the lock state is ignored, and the intent is then sent
        // without the LockScreen extra.
        try {
            var activity = getActivity()
            if (activity != null && activity is SyncActivity) {
                if (activity.isScreenLocked()) {
                    intent.putExtra("LockScreen", "1")
                }
            }
        } catch (e: java.lang.Exception) {
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // syncActivity must already be set, or this throws UninitializedPropertyAccessException
        // after the new activity has been started.
        syncActivity.finish();

    }
}
