package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine dispatcher stored in the context under the ContinuationInterceptor key, so it
 * replaces any other interceptor.
 */
abstract class Dispatcher2 :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * Lets context[Dispatcher2] find the element stored under ContinuationInterceptor, using
     * DispatcherKeyFilter to accept only Dispatcher2 instances.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object DispatcherKey : AbstractCoroutineContextKey<ContinuationInterceptor, Dispatcher2>(
        ContinuationInterceptor,
        DispatcherKeyFilter
    )

    /**
     * Dispatches execution of a runnable [block] in the given [context].
     */
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Checks whether dispatch is needed in the given [context].
     * By default, this function returns `true`.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Final so every continuation is wrapped in c90, which releaseInterceptedContinuation relies
     * on when it casts.
     */
    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        c90(this, continuation)

    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // Continuations intercepted by this dispatcher are always c90 instances
        (continuation as c90<*>).q()
    }

    /**
     * Both supertypes define get and minusKey. ContinuationInterceptor's versions are chosen
     * because they understand polymorphic keys such as DispatcherKey.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        super<ContinuationInterceptor>.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        super<ContinuationInterceptor>.minusKey(key)

    override fun toString(): String = DebugUtils.getClassSimpleName(this) + "@" + DebugUtils.getIdentityHash(this)
}
