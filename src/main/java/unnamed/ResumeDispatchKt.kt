/*
 * Resumes a continuation with a result, either through its dispatcher or on the current thread. A
 * ResumeState whose dispatcher wants dispatch stores the new state and hands itself over.
 * Otherwise it is queued on an unconfined event loop that is already active, or it is resumed in
 * place and the loop's queued tasks are drained afterwards. Any other continuation is resumed
 * directly.
 */
package unnamed

import java.util.concurrent.CancellationException

val UNDEFINED = NamedSymbol("UNDEFINED")

@JvmField
val REUSABLE_CLAIMED = NamedSymbol("REUSABLE_CLAIMED")

fun <T> TaskContinuation<in T>.dispatchResume(
    result: Result<T>,
    onCancellation: ValueMapper<in Throwable, UnitValue>? = null
) {
    if (this is ResumeState<*>) {
        val newState = CompletionStates.toState(result, onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            pendingState = newState
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            DebugFlags.assertionsEnabled()
            val eventLoop = ThreadLocalEventLoop.eventLoop
            // The task runs when the active loop drains its queue.
            if (eventLoop.isUnconfinedActive()) {
                pendingState = newState
                resumeMode = 1
                eventLoop.enqueue(this)
            } else {
                // This is paired with decrementUseCount in the outer finally, so the count is
                // restored on every path.
                eventLoop.incrementUseCount(true)
                try {
                    val job = context.get(JobElement)
                    val cancelled: Boolean
                    // If the context's job is no longer active, the resume fails with the job's
                    // cancellation cause and result is never delivered.
                    if (job != null && !job.isActive) {
                        val cause: CancellationException = job.getCancellationException()
                        cancelCompletedResult(newState, cause)
                        resumeWith(ResultBox.wrap(ResultFailures.createFailure(cause)))
                        cancelled = true
                    } else {
                        cancelled = false
                    }
                    if (!cancelled) {
                        val delegate = this.delegate
                        val countOrElement = this.countOrElement
                        val delegateContext = delegate.context
                        // oldValue is restored afterwards unless an undispatched completion exists
                        // and its releaseClaim returns false.
                        val oldValue = ThreadContexts.updateThreadContext(delegateContext, countOrElement)
                        val undispatched = if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) {
                            ScopeFactory.updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                        } else {
                            null
                        }
                        try {
                            this.delegate.resumeWith(result)
                        } finally {
                            if (undispatched == null || undispatched.releaseClaim()) {
                                ThreadContexts.restoreThreadContext(delegateContext, oldValue)
                            }
                        }
                    }
                    // run the tasks queued on the unconfined loop while resuming
                    while (eventLoop.processNextTask()) {
                    }
                } catch (e: Throwable) {
                    // Throwables from resuming or draining go to handleFatalException rather than
                    // to the caller.
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    } else {
        resumeWith(result)
    }
}
