package unnamed

/**
 * The first-run sync screen as SyncViewModel drives it.
 */
interface SyncView : StateConsumer<ListState>
