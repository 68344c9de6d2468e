/*
 * Three starters that differ only in what they start: an existing continuation, a suspending
 * block, or a block with a receiver. Each intercepts before resuming with Unit, so the first step
 * is handed to the interceptor rather than run directly in the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Helpers that start a continuation or a suspending block through its interceptor.
 *
 * A failure while starting is delivered to the given completion as a failed result.
 */

fun startCoroutineSafely(continuation: Continuation<Unit>, completion: Continuation<*>) {
    try {
        val intercepted = continuation.intercepted()
        intercepted.resumeCancellableWith(Result.success(Unit))
    } catch (t: Throwable) {
        // The error goes to the separate completion that was passed in, not to the continuation
        // that failed to start.
        completion.resumeWith(Result.failure(t))
    }
}

fun <T> startBlockSafely(block: suspend () -> T, completion: Continuation<T>) {
    try {
        // The new coroutine reports its final result to completion, and none of its code runs
        // until it is resumed.
        val intercepted = block.createCoroutineUnintercepted(completion).intercepted()
        intercepted.resumeCancellableWith(Result.success(Unit))
    } catch (t: Throwable) {
        completion.resumeWith(Result.failure(t))
    }
}

fun <R, T> startReceiverSafely(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        val intercepted = block.createCoroutineUnintercepted(receiver, completion).intercepted()
        // onCancellation is passed on to the resume; the default null passes none.
        intercepted.resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (t: Throwable) {
        completion.resumeWith(Result.failure(t))
    }
}
