package unnamed

/**
 * Also consumes GalleryState updates.
 */
interface FlowProvider: StateConsumer<GalleryState> {

    /**
     * Element type is left open here; only the count stream is typed.
     */
    fun getFlow(): DataStream<*>

    fun getCountFlow(): DataStream<Int>
}
