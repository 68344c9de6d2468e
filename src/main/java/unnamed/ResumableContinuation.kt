/*
 * A job that forwards its completion to a delegate continuation. completeWith resumes the delegate
 * directly with the converted state, while resumeWithException goes through the intercepted
 * delegate via resumeCancellable. It reports no stack trace element of its own and gives the
 * delegate as caller frame only when the delegate is a StackFrameInfo.
 */
package unnamed

open class ResumableContinuation<in T>(
    context: JobContext,
    delegate: ContinuationCallback<T>
) : AbstractCoroutineJob<T>(context, true, true), StackFrameInfo {

    @JvmField
    val delegate: ContinuationCallback<T> = delegate

    final override fun isDispatchNeeded(): Boolean = true

    final override val stackTraceElement: StackTraceElement? get() = null

    final override val callerFrame: StackFrameInfo? get() = (delegate as? StackFrameInfo)

    override fun completeWith(result: Any?) {
        val cont = this.delegate
        cont.resumeWith(CompletionStates.toState(result, cont))
    }

    override fun resumeWithException(state: Any?) {
        CancellableResumer.resumeCancellable(
            CoroutineUtils.intercepted(this.delegate),
            CompletionStates.toState(state, this.delegate)
        )
    }
}
