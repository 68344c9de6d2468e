/*
 * Coroutine dispatcher that runs work by posting it to an Android Handler. Normal dispatch and
 * delayed resumption both go through the handler's message queue. Equality and hashing follow the
 * handler instance, so two dispatchers that wrap one handler compare equal.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation

internal class HandlerDispatcher(
    val handler: Handler,
    val name: String?,
    private val invokeImmediately: Boolean
) : lt0() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerDispatcher? = if (invokeImmediately) this else null

    /**
     * Computed once at construction. An immediate dispatcher returns itself, and any other
     * dispatcher builds an immediate twin that shares the same handler and name.
     */
    override val immediate: HandlerDispatcher =
        _immediate ?: HandlerDispatcher(handler, name, true).also { _immediate = it }

    override fun equals(other: Any?): Boolean =
        other is HandlerDispatcher && other.handler === handler

    override fun hashCode(): Int =
        System.identityHashCode(handler)

    /**
     * Posts the resume after the delay and removes the posted callback if the continuation is
     * cancelled first, so a cancelled delay never resumes.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { continuation.resumeUndispatched(this@HandlerDispatcher, Unit) }
        handler.postDelayed(block, timeMillis.coerceAtMost(4611686018427387903L))
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun toString(): String =
        toStringInternalImpl() ?: ((name ?: handler.toString()) + if (invokeImmediately) ".immediate" else "")

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    /**
     * Non-immediate instances always post, while immediate ones post only when called from off the
     * handler's looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper
}
