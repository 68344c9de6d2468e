/*
 * asContinuation returns the very continuation it receives, so it adds no wrapping layer.
 */
package unnamed

/**
 * No-op hooks called around coroutine continuations.
 */
internal fun probeCoroutineResumed(frame: Continuation<*>) {
}

internal fun probeCoroutineSuspended(frame: Continuation<*>) {
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> asContinuation(completion: Continuation<T>): Continuation<T> = completion
