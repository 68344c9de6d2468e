/*
 * Suspends the calling coroutine for timeMillis milliseconds by handing its cancellable
 * continuation to the DelayScheduler found as the context's ContinuationInterceptor, or to
 * DefaultDelay when the interceptor is absent or of another type.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine<Unit> { cont: CancellableContinuation<Unit> ->
        // at Long.MAX_VALUE nothing is scheduled, so only cancellation ends the wait
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.getDelayInterceptor().scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

internal fun CoroutineContext.getDelayInterceptor(): DelayScheduler = get(ContinuationInterceptor) as? DelayScheduler ?: DefaultDelay
