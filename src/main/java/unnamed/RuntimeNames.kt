package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.handleCoroutineException

// Names the runtime copies (notes/runtime.md) use: the library's own class where it is public,
// otherwise the few members the copies call.

typealias JobElement = kotlinx.coroutines.Job
typealias SelfCopyingThrowable = kotlinx.coroutines.CopyableThrowable<*>
typealias ConstrainedOnceSequence<T> = OnceSequence<T>
typealias TaskContext = Resettable
typealias pl = CancelHandler
internal typealias HandlerContext = HandlerDispatcher

// UByteArray … ULongArray over the signed arrays, as the unsigned contentToString joins them
object ByteArrayIterable { fun a(v: ByteArray): Iterable<UByte> = v.asUByteArray() }
object ShortArrayIterable { fun a(v: ShortArray): Iterable<UShort> = v.asUShortArray() }
object IntArrayIterable { fun a(v: IntArray): Iterable<UInt> = v.asUIntArray() }
object LongArrayIterable { fun a(v: LongArray): Iterable<ULong> = v.asULongArray() }

internal val ExceptionUtils = SuppressedExceptionHelper()
object ThrowableUtils { fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception) }
object Comparisons { fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b) }
internal fun assertionsEnabled(): Boolean = CoroutineId::class.java.desiredAssertionStatus()

// Without a handler in the context, kotlinx's own fallback (global handlers, then the thread's)
object CoroutineExceptionHandlers {
    fun handleFallback(context: CoroutineContext, e: Throwable) = handleCoroutineException(context.minusKey(CoroutineExceptionHandler), e)
}

open class CoroutineUtils
open class y53
open class IntProgression(val first: Int, val last: Int, val step: Int) { open fun isEmpty(): Boolean = if (step > 0) first > last else first < last }
// kotlinx's ChildJob, ChildHandle and ParentJob (error-deprecated there, so given here)
interface jo : i91
interface ho : kotlinx.coroutines.DisposableHandle
interface CancellableJob : JobElement
interface Resettable { val code: Int; fun reset() }
abstract class CancelHandler : (Throwable?) -> Unit
abstract class ParentJob { abstract fun toDebugString(state: String): String }

// kotlin's BaseContinuationImpl and its CompletedContinuation marker
abstract class tb(val completion: kotlin.coroutines.Continuation<Any?>?) : kotlin.coroutines.Continuation<Any?>, java.io.Serializable {
    protected open fun releaseIntercepted() {}
}
object zr : kotlin.coroutines.Continuation<Any?> {
    override val context: CoroutineContext get() = error("This continuation is already complete")
    override fun resumeWith(result: kotlin.Result<Any?>) = error("This continuation is already complete")
}

// The cancel-handler calls of kotlinx's CancellableContinuationImpl
abstract class vl<in T> {
    fun n(handler: pl, cause: Throwable) = handler(cause)
    fun p(onCancellation: (Throwable) -> Unit, cause: Throwable) = onCancellation(cause)
}

// Dispatcher2's continuation: every resume goes through the dispatcher; it holds nothing to release
class c90<T>(@JvmField val dispatcher: Dispatcher2, @JvmField val continuation: kotlin.coroutines.Continuation<T>) : kotlin.coroutines.Continuation<T> by continuation {
    override fun resumeWith(result: kotlin.Result<T>) = dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
    fun q() {}
}

abstract class lt0 : MainCoroutineDispatcher(), DelayScheduler { abstract override val immediate: lt0 }
fun <T> CancellableContinuation<T>.resumeUndispatched(dispatcher: CoroutineDispatcher, value: T) = with(this) { dispatcher.resumeUndispatched(value) }
internal fun CoroutineDispatcher.execute(block: Runnable) = asExecutor().execute(block)

// kotlinx's DefaultExecutor as a Delay: resumes the continuation after the time unless it is cancelled first
internal object DefaultDelay : DelayScheduler {
    private val executor = Executors.newSingleThreadScheduledExecutor()
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val future = executor.schedule({ continuation.resume(Unit) }, timeMillis, TimeUnit.MILLISECONDS)
        continuation.invokeOnCancellation { future.cancel(false) }
    }
}

object SchedulerConstants {
    val CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
    const val MAX_POOL_SIZE = (1 shl 21) - 2
    val IDLE_WORKER_KEEP_ALIVE_NS = TimeUnit.SECONDS.toNanos(60)
}

class CoroutineScheduler(corePoolSize: Int, maxPoolSize: Int, idleWorkerKeepAliveNs: Long, schedulerName: String) :
    ThreadPoolExecutor(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS, LinkedBlockingQueue(), ThreadFactory { Thread(it, schedulerName) }) {
    fun dispatch(block: Runnable, taskContext: TaskContext? = null, tailDispatch: Boolean = false) = execute(block)
    fun createTask(block: Runnable, taskContext: TaskContext): Runnable = block
}

// kotlinx's LockFreeTaskQueueCore under a lock: a full segment freezes and next() carries its tasks on
class LockFreeTaskQueueCore<E : Any>(private val capacity: Int, private val singleConsumer: Boolean) {
    private val items = ArrayDeque<E>()
    private var closed = false
    private var frozen = false
    val size: Int @Synchronized get() = items.size
    @Synchronized fun close(): Boolean { if (frozen) return false; closed = true; return true }
    @Synchronized fun addLast(element: E): Int = when {
        closed -> 2
        frozen || items.size >= capacity -> { frozen = true; 1 }
        else -> { items.addLast(element); 0 }
    }
    @Synchronized fun removeFirstOrNull(): Any? = if (frozen) REMOVE_FROZEN else items.removeFirstOrNull()
    @Synchronized fun next(): LockFreeTaskQueueCore<E> = LockFreeTaskQueueCore<E>(capacity * 2, singleConsumer).also { next ->
        next.items.addAll(items); next.closed = closed; frozen = true
    }
    companion object { @JvmField val REMOVE_FROZEN = Symbol("REMOVE_FROZEN") }
}
