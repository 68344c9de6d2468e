package unnamed

/**
 * State of the first-run sync screen: how far the copy of the phone's messages has come.
 */
data class SyncState(val progress: SyncManager.SyncStatus = SyncManager.SyncStatus.Idle)
