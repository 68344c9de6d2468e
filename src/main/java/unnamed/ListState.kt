package unnamed

/**
 * The sync screens' state: SyncFragment reads syncState, SyncProgressController reads syncStatus.
 */
data class ListState(
    val syncState: SyncManager.SyncState = SyncManager.SyncState.Idle,
    val syncStatus: SyncManager.SyncStatus = SyncManager.SyncStatus.Idle
)
