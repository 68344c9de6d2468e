package unnamed

/**
 * Dispatcher base that keeps a use count and an optional queue of tasks that are run in place.
 */
abstract class TaskQueueBase: Dispatcher2() {
    /**
     * Confined uses add 1 and unconfined uses add 2^32, so one Long holds both counts; two
     * confined plus one unconfined is 4294967298.
     */
    private var useCount = 0L
    private var shutdownRequested = false
    private var queue: ArrayDeque<QueuedTask<*>>? = null

    /**
     * Raises the use count; a use that is not unconfined also allows [shutdown] once the count
     * falls back to zero.
     */
    public fun incrementUseCount(unconfined: Boolean = false) {
        useCount += useCountDelta(unconfined)
        // Only a confined use requests shutdown, and nothing here clears the request.
        if (!unconfined) shutdownRequested = true
    }

    /**
     * True only with an unconfined use, as confined uses alone stay below 2^32.
     */
    public fun isUnconfinedActive(): Boolean = useCount >= useCountDelta(true)

    fun useCountDelta(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L

    fun isUnconfinedQueueEmpty() = queue?.isEmpty() ?: true

    // Zero while queued tasks are waiting, otherwise Long.MAX_VALUE
    open fun nextTaskTime(): Long {
        val queue = queue ?: return Long.MAX_VALUE
        return if (queue.isEmpty()) Long.MAX_VALUE else 0L
    }

    fun processNextTask(): Boolean {
        // Runs one task on the caller's thread in FIFO order; false when there is no queue or it
        // is empty.
        val task = queue?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    /**
     * Lowers the use count and calls [shutdown] when it reaches zero and a shutdown was requested.
     */
    public fun decrementUseCount(unconfined: Boolean) {
        val amount = useCountDelta(unconfined)
        useCount -= amount
        if (useCount > 0) return
        // A negative count means more decrements than increments; this is checked only when
        // debugDefault is true.
        if (debugDefault && useCount != 0L) throw AssertionError()
        if (shutdownRequested) shutdown()
    }

    /**
     * Adds the given [task] to the queue, creating the queue on first use.
     */
    public fun enqueue(task: QueuedTask<*>) {
        // The queue is created on the first enqueue, so a base that never queues keeps it null.
        val queue = queue ?: ArrayDeque<QueuedTask<*>>().also { queue = it }
        queue.addLast(task)
    }

    open fun shutdown() { }
}
