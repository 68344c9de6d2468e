package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Creates the coroutine and resumes it with [Unit] through its interceptor.
 */
public fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    // createCoroutineUnintercepted only creates the coroutine; resuming through intercepted()
    // starts the body on the context's dispatcher.
    createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}

/**
 * Creates the coroutine with the given [receiver] and resumes it with [Unit] through its interceptor.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // Also resumes through intercepted(), so the body starts via the dispatcher, not directly in
    // the caller.
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
