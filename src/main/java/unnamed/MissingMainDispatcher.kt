/*
 * Dispatcher whose dispatch, isDispatchNeeded and scheduleResumeAfterDelay all throw through
 * throwMissingMainError. The error carries the stored cause and message. immediate returns this
 * same object, so immediate dispatch fails the same way.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation

class MissingMainDispatcher(
    private val cause: Throwable?,
    private val message: String?
) : Dispatcher(), DelayScheduler {
    override val immediate: Dispatcher
        get() = this

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = throwMissingMainError()

    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing = throwMissingMainError()

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<Unit>
    ): Nothing = throwMissingMainError()

    /**
     * Without a cause, control goes to missingMainError first. Otherwise, a message such as "x"
     * yields "Module with the Main dispatcher had failed to initialize. x".
     */
    fun throwMissingMainError(): Nothing {
        if (cause == null) {
            missingMainError()
        }
        val suffix = if (message != null) ". $message" else ""
        throw IllegalStateException("Module with the Main dispatcher had failed to initialize$suffix", cause)
    }

    override fun toString() = "Dispatchers.Main[missing" + (if (cause != null) ", cause=$cause" else "") + "]"
}
