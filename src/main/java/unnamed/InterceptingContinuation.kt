/*
 * Caches the continuation produced by the context's ContinuationInterceptor, so it is built at
 * most once per instance. releaseIntercepted hands that cached continuation back to the
 * interceptor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptingContinuation(
    completion: Continuation<Any?>?,
    private val storedContext: CoroutineContext?
) : tb(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws when built with a null context, including when completion is null in the one-argument
     * constructor.
     */
    override val context: CoroutineContext
        get() = storedContext!!

    @Transient
    private var interceptedContinuation: Continuation<Any?>? = null

    /**
     * With no interceptor in the context, the continuation itself is cached; the !== check below
     * then skips the hand-back.
     */
    fun intercepted(): Continuation<Any?> =
        interceptedContinuation
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { interceptedContinuation = it }

    // Hands the intercepted continuation back to its interceptor and marks this one as completed
    public override fun releaseIntercepted() {
        val intercepted = interceptedContinuation
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Replacing the cache with zr means a later intercepted() call returns zr rather than
        // building a new continuation.
        interceptedContinuation = zr
    }
}
