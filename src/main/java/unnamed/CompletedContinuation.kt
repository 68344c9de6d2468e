package unnamed

/**
 * State of a resumed continuation, together with the handlers to run when it gets cancelled.
 */
data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: pl? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /**
     * Cancellation is recorded only by a non-null cancelCause.
     */
    val isCancelled: Boolean get() = cancelCause != null

    fun invokeHandlers(continuation: vl<*>, cause: Throwable) {
        // Each handler runs only when set; cancelHandler runs before onCancellation.
        cancelHandler?.let { continuation.n(it, cause) }
        onCancellation?.let { continuation.p(it, cause) }
    }
}
