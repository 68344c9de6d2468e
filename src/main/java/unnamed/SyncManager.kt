package unnamed

import io.reactivex.Observable

/**
 * Copies the phone's SMS/MMS store and contacts into the app's database. syncProgress tells how
 * far the running copy is.
 */
interface SyncManager {
    val syncProgress: Observable<SyncStatus>

    fun sync()

    fun syncContacts()

    // The sync as the sync screen's list state shows it.
    sealed class SyncState {
        object Idle : SyncState()

        class InProgress(val progress: Int, val max: Int) : SyncState()
    }

    sealed class SyncStatus {
        object Idle : SyncStatus()

        class Syncing(
            val progress: Int,
            val max: Int,
            val personalCount: Int,
            val othersCount: Int,
            val otpCount: Int
        ) : SyncStatus()

        class Completed(
            val max: Int,
            val personalCount: Int,
            val othersCount: Int,
            val otpCount: Int
        ) : SyncStatus()
    }
}
