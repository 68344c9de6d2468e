/*
 * Runs a coroutine that is also its own job: it can attach to the parent job when constructed, and
 * it exposes a context made of the parent context plus itself. resumeWith turns the continuation
 * result into a state and passes it through makeCompletingOnce, then completeWith. A final state
 * comes back through onCompletionInternal, which splits it into the onCancelled or onSuccess hook
 * for subclasses.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class AbstractCoroutineJob<in T> internal constructor(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : JobBase(active), Continuation<T>, ValueProvider {
    /**
     * This constructor always passes true, so the parent job is attached.
     */
    internal constructor(parentContext: CoroutineContext, active: Boolean) : this(parentContext, true, active)

    init {
        if (initParentJob) initParentJob(parentContext[JobElement])
    }

    public final override val context: CoroutineContext = parentContext + this

    final override fun resumeWith(result: kotlin.Result<T>) {
        val state = result.toState()
        val allMatch = makeCompletingOnce(state)
        // COMPLETING_WAITING_CHILDREN means no final state exists yet, so completeWith is skipped
        // here.
        if (allMatch === COMPLETING_WAITING_CHILDREN) return
        completeWith(allMatch)

    }


    open fun completeWith(state: Any?) {
        afterCompletion(state)
    }


    fun <R> startWith(start: Starter, receiver: R, block: suspend R.() -> T) {
        start.invoke(block, receiver, this)
    }

    override fun cancellationDescription(): String = "${DebugUtils.getClassSimpleName(this)} was cancelled"

    final override fun handleJobException(uncaughtException: Throwable) {
        handleUncaughtException(context, uncaughtException)
    }

    open fun onCancelled(t: Throwable, handled: Boolean) {}
    open fun onSuccess(state: T) {}

    override fun nameString(): String =
        context.coroutineName?.let {
            "\"$it\":" + super.nameString()
        } ?: super.nameString()

    override val value: CoroutineContext get() = context

    override val isActive: Boolean get() = super.isActive

    final override fun onCompletionInternal(state: Any?) {
        // A CompletionState carries the failure and whether it was handled. Any other state is
        // cast to T without a check and treated as success.
        if (state is CompletionState) onCancelled(state.exception, state.isHandled)
        else onSuccess(state as T)
    }
}
