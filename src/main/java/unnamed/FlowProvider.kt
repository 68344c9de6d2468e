package unnamed

/**
 * Also consumes GalleryState updates.
 */
interface FlowProvider: StateConsumer<GalleryState> {

    /**
     * Element type is left open here; only the menu-item stream is typed.
     */
    fun pagerClicks(): io.reactivex.Observable<*>

    /** The ids of the chosen menu items. */
    val getCountFlow: io.reactivex.Observable<Int>
}
