/*
 * Starts suspending lambdas on the calling thread. a() and b() wrap the completion with r40.a and
 * run the block with the completion's context installed through ThreadContextUtils. They then
 * resume the wrapped continuation with the result, or with the wrapped exception, unless the block
 * returned the d11.d() marker. c() runs a block with the hv2 itself as continuation, completes it
 * once, and then returns the marker or the unboxed state, or throws the failure.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
fun <T> Function1<in kotlin.coroutines.Continuation<in T>, Any?>.a(completion: kotlin.coroutines.Continuation<in T>) {
    val continuation = r40.a(completion)
    val result = try {
        val context = completion.context
        // finally restores the previous thread context before any exception reaches the catch
        // below, so the thread is left as it was.
        val previous = ThreadContextUtils.update(context, null)
        try {
            (this as Function1<Any?, Any?>).invoke(continuation)
        } finally {
            ThreadContextUtils.restore(context, previous)
        }
    } catch (e: Throwable) {
        // A thrown exception goes into the continuation instead of propagating, and the return
        // skips the second resume below.
        continuation.resumeWith(sf2.a(vf2.a(e)))
        return
    }
    if (result !== d11.d()) {
        continuation.resumeWith(sf2.a(result))
    }
}

@Suppress("UNCHECKED_CAST")
fun <R, T> Function2<in R, in kotlin.coroutines.Continuation<in T>, Any?>.b(receiver: R, completion: kotlin.coroutines.Continuation<in T>) {
    val continuation = r40.a(completion)
    val result = try {
        val context = completion.context
        val previous = ThreadContextUtils.update(context, null)
        try {
            (this as Function2<Any?, Any?, Any?>).invoke(receiver, continuation)
        } finally {
            ThreadContextUtils.restore(context, previous)
        }
    } catch (e: Throwable) {
        continuation.resumeWith(sf2.a(vf2.a(e)))
        return
    }
    if (result !== d11.d()) {
        continuation.resumeWith(sf2.a(result))
    }
}

@Suppress("UNCHECKED_CAST")
fun <T, R> hv2<in T>.c(receiver: R, block: Function2<in R, in kotlin.coroutines.Continuation<in T>, Any?>): Any? {
    val result: Any? = try {
        (block as Function2<Any?, Any?, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        `as`(e)
    }
    if (result === d11.d()) {
        return d11.d()
    }
    val state = this.makeCompletingOnce(result)
    // A t91.b state is treated like a d11.d() result: the marker goes back to the caller.
    if (state === t91.b) {
        return d11.d()
    }
    if (state is `as`) {
        val exception = state.exception
        val delegate = this.delegate
        // The exception is passed through t33.a only when o40.d() holds and the delegate is a vy;
        // otherwise it is thrown as is.
        throw if (o40.d() && delegate is vy) t33.a(exception, delegate) else exception
    }
    return t91.h(state)
}
