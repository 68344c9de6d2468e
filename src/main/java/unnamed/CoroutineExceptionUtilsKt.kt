package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/**
 * Passes [e] to the context's [CoroutineExceptionHandler], or to the fallback handling when there is
 * none or the handler itself throws.
 */
fun handleUncaughtException(context: CoroutineContext, e: Throwable) {
    try {
        // The return inside run leaves the function, so the fallback runs only when no handler
        // exists or the handler throws.
        context[CoroutineExceptionHandler]?.run {
            handleException(context, e)
            return
        }
    } catch (t: Throwable) {
        // The handler's error becomes the cause and the original exception is attached as
        // suppressed.
        CoroutineExceptionHandlers.handleFallback(context, addSuppressedException(e, t))
        return
    }
    CoroutineExceptionHandlers.handleFallback(context, e)
}

fun addSuppressedException(e: Throwable, handlerError: Throwable): Throwable {
    // Returned as is, because adding an exception as suppressed to itself throws
    // IllegalArgumentException.
    if (e === handlerError) return e
    return RuntimeException("Exception while trying to handle coroutine exception", handlerError).apply {
        addSuppressed(e)
    }
}
