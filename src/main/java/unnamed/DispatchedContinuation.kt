/*
 * Wraps a delegate continuation so that completing it resumes the delegate while a thread context
 * value is swapped in and later put back. claim records a context and value pair, which
 * completeWith restores and clears before doing anything else; releaseClaim clears the pair and
 * reports whether one was held. completeWith then calls ThreadContextUtils.update on the
 * delegate's context and resumes the delegate. In a finally block it restores the old value unless
 * a claimed continuation returned by updateCompletion had already given up its claim.
 */
package unnamed

/**
 * The context passed to the superclass gets ContextKeyElement added whenever get finds it absent,
 * so a context already holding that key is passed on unchanged.
 */
class DispatchedContinuation<in T>(
    context: JobContext,
    continuation: ContinuationCallback<T>
) : ResumableContinuation<T>(
    if (context.get(ContextKeyElement) == null) context.plus(ContextKeyElement) else context,
    continuation
) {
    @JvmField
    var claimedContext: JobContext? = null

    @JvmField
    var claimedValue: Any? = null

    fun claim(context: JobContext, value: Any?) {
        this.claimedContext = context
        this.claimedValue = value
    }

    override fun completeWith(result: Any?) {
        val context = this.claimedContext
        if (context != null) {
            ThreadContextUtils.restore(context, this.claimedValue)
            this.claimedContext = null
            this.claimedValue = null
        }
        val state = CompletionStates.toState(result, this.delegate)
        val continuation = this.delegate
        val context2: JobContext = continuation.context
        val oldValue = ThreadContextUtils.update(context2, null)
        // A claim is only tracked when the thread context was actually changed
        val claimed: DispatchedContinuation<*>? = if (oldValue !== ThreadContextUtils.NO_ELEMENTS) {
            CoroutineContexts.updateCompletion(continuation, context2, oldValue)
        } else {
            null
        }
        try {
            this.delegate.resumeWith(state)
        } finally {
            // The restore is skipped only when a claimed continuation exists but releaseClaim
            // returns false, which happens when its claimedContext was already null.
            if (claimed == null || claimed.releaseClaim()) {
                ThreadContextUtils.restore(context2, oldValue)
            }
        }
    }

    fun releaseClaim(): Boolean =
        if (this.claimedContext == null) {
            false
        } else {
            this.claimedContext = null
            this.claimedValue = null
            true
        }
}
