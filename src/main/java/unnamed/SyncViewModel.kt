/*
 * A presenter that copies sync progress into list state. When a view binds and no sync time has
 * been recorded, it starts a first sync.
 */
package unnamed

import android.content.Context
import java.util.concurrent.TimeUnit

class SyncViewModel(
    context: Context,
    private val syncMessages: SyncStarter,
    private val prefs: AppPrefs,
    private val syncRepo: SyncManager
) : BaseMviPresenter<SyncView, ListState>(ListState()), MvpPresenter<ListView2, ListState> {

    init {
        // Progress is sampled every 16 ms and repeated values are dropped, so the state changes at
        // most about 60 times a second.
        disposables.addTo(syncRepo.syncProgress.sample(16L, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribe { updateSyncProgress(it) })
        // Adding the sync starter here makes destroy clear it together with the progress
        // subscription.
        disposables.addTo(syncMessages)
    }

    private fun updateSyncProgress(progress: SyncManager.SyncStatus) {
        newState {
            // A Syncing status becomes InProgress with its progress and max values; every other
            // status becomes Idle.
            copy(syncStatus = progress, syncState = when (progress) {
                is SyncManager.SyncStatus.Syncing -> SyncManager.SyncState.InProgress(progress.progress, progress.max)
                else -> SyncManager.SyncState.Idle
            })
        }
    }

    override fun destroy() {
        disposables.clear()
    }

    override fun bindView(view: SyncView) {
        super.bindView(view)

        // Binding starts a sync only while the stored last sync time is still 0.
        if (prefs.lastSync.get() == 0L) {
            syncMessages.execute(Unit)
        }
    }
}
