package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.resumeCancellableWith

// Names the runtime copies (notes/runtime.md) use: the library's own class where it is public,
// otherwise the few members the copies call.

typealias JobElement = kotlinx.coroutines.Job
typealias SelfCopyingThrowable = kotlinx.coroutines.CopyableThrowable<*>
typealias ConstrainedOnceSequence<T> = OnceSequence<T>
typealias TaskContext = Resettable
typealias pl = CancelHandler
internal typealias HandlerContext = HandlerDispatcher
typealias JobBase = JobSupport
typealias Starter = kotlinx.coroutines.CoroutineStart
typealias TraceableHandle = DisposableHandle
typealias ContinuationCallback<T> = Continuation<T>
typealias CancellableTask<T> = CancellableContinuation<T>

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

open class CoroutineUtils {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <R, T> createCoroutine(block: BiCallback<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>): Continuation<Unit> =
            (block as suspend R.() -> T).createCoroutineUnintercepted(receiver, completion)
        fun <T> intercepted(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()
    }
}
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

// kotlinx's JobSupport (error-deprecated there) for the copies built on it. Its state is a kotlinx Job's; a job made
// inactive waits for start(), which calls onDispose (kotlinx's onStart). A child sits on its parent as a
// CancellableResumeHandler (kotlinx's ChildHandleNode): the parent's cancellation cancels the child, the child's
// failure goes to the parent. L, M, S, O and isDispatchNeeded are handlesException, onCancelComplete, initParentJob,
// parentHandle and isScopedCoroutine.
abstract class JobSupport(active: Boolean, private val job: CompletableJob = Job()) : CancellableJob, ResultHandler, Job by job {
    private var started = active
    private var parentHandle: DisposableHandle? = null
    private val nodes = ConcurrentHashMap<JobDisposable, DisposableHandle>()
    override val isActive: Boolean get() = started && job.isActive
    override fun start(): Boolean {
        if (started || !job.isActive) return false
        started = true
        onDispose()
        return true
    }
    override fun cancel(cause: CancellationException?) = job.cancel(cause ?: CancellationException(cancellationDescription()))
    open fun onDispose() {}
    fun initParentJob(parent: Job?) {
        parentHandle = if (parent is JobSupport) CancellableResumeHandler(this).also { node ->
            node.job = parent
            parent.nodes[node] = parent.invokeOnCompletion(onCancelling = true) { if (it != null) node.invoke(it) }
        } else parent?.invokeOnCompletion(onCancelling = true) { if (it != null) cancel(parent.getCancellationException()) }
    }
    fun S(parent: Job?) = initParentJob(parent)
    fun O(): DisposableHandle? = parentHandle
    open fun L(): Boolean = true
    open fun M(): Boolean = false
    open fun isDispatchNeeded(): Boolean = false
    // The coroutine's result completes the job once; it finishes when the job's children have
    fun makeCompletingOnce(state: Any?): Any? {
        if (state is CompletionState) job.completeExceptionally(state.exception) else job.complete()
        val waiting = !job.isCompleted
        job.invokeOnCompletion {
            parentHandle?.dispose()
            val e = (state as? CompletionState)?.exception
            if (e != null && e !is CancellationException && !isDispatchNeeded() && (parentHandle as? ErrorHandler)?.onError(e) != true) handleJobException(e)
            onCompletionInternal(state)
            if (waiting) afterCompletion(state)
        }
        return if (waiting) COMPLETING_WAITING_CHILDREN else state
    }
    // a child's failure fails this job (kotlinx's childCancelled); the parent's cancellation cancels this one
    fun handleThrowable(cause: Throwable): Boolean = cause is CancellationException || job.completeExceptionally(cause) && L()
    override fun handleResult(job: CancellableJob) = cancel(job.getCancellationException())
    fun removeNode(node: JobDisposable) { nodes.remove(node)?.dispose() }
    open fun afterCompletion(state: Any?) {}
    open fun resumeWithException(state: Any?) = afterCompletion(state)
    open fun onCompletionInternal(state: Any?) {}
    open fun handleJobException(exception: Throwable) {}
    open fun cancellationDescription(): String = "Job was cancelled"
    open fun nameString(): String = DebugUtils.getClassSimpleName(this)
    override fun toString() = "${nameString()}{${if (isCancelled) "Cancelled" else if (isCompleted) "Completed" else if (isActive) "Active" else "New"}}@${DebugUtils.getIdentityHash(this)}"
}
@JvmField val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")
fun <T> Result<T>.toState(): Any? = fold({ it }, { CompletionState(it) })
val CoroutineContext.coroutineName: String? get() = this[kotlinx.coroutines.CoroutineName]?.name

// kotlinx's CompletionHandlerBase: a job's node, called with the job's cause (handleThrowable in one copy)
interface CancellableHandle : DisposableHandle {
    fun invoke(cause: Throwable?) = handleThrowable(cause)
    fun handleThrowable(cause: Throwable?) {}
    fun invoke(cause: Any?) = invoke(cause as Throwable?)
}
class CancellationDisposer(private val handle: DisposableHandle) : CancelHandler() { override fun invoke(cause: Throwable?) = handle.dispose() }
fun CancellableContinuation<*>.getCancellationCause(parent: Job): Throwable = parent.getCancellationException()
fun CancellableContinuation<*>.cancelWithParent(cause: Throwable) { cancel(cause) }

// kotlinx's recoverResult and resumeCancellableWith
object CompletionStates {
    fun toState(result: unnamed.Result<*>, onCancellation: ValueMapper<in Throwable, UnitValue>?): Any? = result.exceptionOrNull()?.let { CompletionState(it) } ?: result.value
    @Suppress("UNCHECKED_CAST")
    fun <T> toState(state: Any?, uCont: Continuation<T>): Result<T> = if (state is CompletionState) Result.failure(state.exception) else Result.success(state as T)
}
object CancellableResumer { fun <T> resumeCancellable(continuation: Continuation<T>, result: Result<T>) = continuation.resumeCancellableWith(result) }

// kotlinx's ThreadContextKt: the context's ThreadContextElements set the thread's state for a resume and put it back
@Suppress("UNCHECKED_CAST")
object ThreadContextUtils {
    @JvmField val NO_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")
    private fun elements(context: CoroutineContext) = context.fold(listOf<ThreadContextElement<Any?>>()) { list, e -> if (e is ThreadContextElement<*>) list + e as ThreadContextElement<Any?> else list }
    fun update(context: CoroutineContext, countOrElement: Any?): Any = elements(context).map { it.updateThreadContext(context) }.ifEmpty { NO_ELEMENTS }
    fun restore(context: CoroutineContext, oldState: Any?) {
        if (oldState !== NO_ELEMENTS) elements(context).zip(oldState as List<Any?>).asReversed().forEach { (e, s) -> e.restoreThreadContext(context, s) }
    }
    val NO_THREAD_ELEMENTS: Symbol get() = NO_ELEMENTS
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any = update(context, countOrElement)
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) = restore(context, oldState)
}
// kotlinx's UndispatchedMarker and updateUndispatchedCompletion: the undispatched coroutine up the caller frames keeps
// the thread state to put back when it completes
object ContextKeyElement : CoroutineContext.Element, CoroutineContext.Key<ContextKeyElement> { override val key: CoroutineContext.Key<*> get() = this }
object CoroutineContexts {
    fun updateUndispatchedCompletion(continuation: Any, context: CoroutineContext, oldValue: Any?) = updateCompletion(continuation, context, oldValue)
    fun updateCompletion(continuation: Any, context: CoroutineContext, oldValue: Any?): DispatchedContinuation<*>? =
        if (context[ContextKeyElement] == null) null
        else generateSequence((continuation as? StackFrameInfo)?.callerFrame) { it.callerFrame }.filterIsInstance<DispatchedContinuation<*>>().firstOrNull()?.also { it.claim(context, oldValue) }
}

// The Dispatchers copy's createDefaultDispatcher, Unconfined and DefaultScheduler (its IO dispatcher y()): kotlinx's own
typealias my = kotlinx.coroutines.CoroutineDispatcher
typealias eh1 = MainCoroutineDispatcher
object ly { fun a(): my = kotlinx.coroutines.Dispatchers.Default }
object fh3 { @JvmField val b: my = kotlinx.coroutines.Dispatchers.Unconfined }
object t60 { @JvmField val g: t60 = this; fun y(): my = kotlinx.coroutines.Dispatchers.IO }

// UndispatchedKt's names: probeCoroutineCreated, Result's box and createFailure, COROUTINE_SUSPENDED, ScopeCoroutine,
// CompletedExceptionally, the completing markers and unboxState, RECOVER_STACK_TRACES, recoverStackTrace
object r40 { fun <T> a(completion: Continuation<T>): Continuation<T> = completion }
@Suppress("UNCHECKED_CAST")
object sf2 { fun <T> a(value: Any?): Result<T> = value as? Result<T> ?: Result.success(value as T) }
object vf2 { fun a(exception: Throwable): Any = Result.failure<Any?>(exception) }
object d11 { fun d(): Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED }
typealias hv2<T> = ResumableContinuation<T>
typealias `as` = CompletionState
object t91 { @JvmField val b = COMPLETING_WAITING_CHILDREN; fun h(state: Any?): Any? = state }
object o40 { fun d(): Boolean = stackTraceRecovery }
typealias vy = kotlin.coroutines.jvm.internal.CoroutineStackFrame
object t33 { fun a(exception: Throwable, continuation: vy): Throwable = ThrowableRecovery.recoverException(exception) ?: exception }

// The dispatch copies' family: kotlin's Continuation and Result as unnamed.Continuation/Result, kotlinx's DispatchedTask
// and DispatchedContinuation (DispatchContinuation in one copy), the thread's event loop (TaskQueueBase)
typealias TaskContinuation<T> = unnamed.Continuation<T>
typealias DispatchContinuation<T> = ResumeState<T>
typealias ThreadContexts = ThreadContextUtils
typealias ThreadContextSupport = ThreadContextUtils
typealias ScopeFactory = CoroutineContexts
typealias NamedSymbol = Symbol
fun <T> unnamed.Result.Companion.success(value: T): unnamed.Result<T> = unnamed.Result(value)
fun <T> unnamed.Result.Companion.failure(exception: Throwable): unnamed.Result<T> = unnamed.Result(unnamed.Result.Failure(exception))
object ResultBox { fun <T> wrap(value: Any?): unnamed.Result<T> = unnamed.Result(value) }
object ResultFailures { fun createFailure(exception: Throwable): Any = unnamed.Result.Failure(exception) }
internal val DebugKotlinPollution: Boolean get() = assertionsEnabled()
object DebugFlags { fun assertionsEnabled(): Boolean = DebugKotlinPollution }
object ThreadLocalEventLoop {
    private val loops = ThreadLocal.withInitial<TaskQueueBase> { object : TaskQueueBase() { override fun dispatch(context: CoroutineContext, block: Runnable) = block.run() } }
    val eventLoop: TaskQueueBase get() = loops.get()
}
// a resume the dispatcher runs: the delegate is resumed with the state taken, its failure or its value
abstract class DispatchTask<T>(@JvmField var resumeMode: Int) : QueuedTask<T>() {
    abstract val delegate: unnamed.Continuation<T>
    abstract fun takeState(): Any?
    open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}
    @Suppress("UNCHECKED_CAST")
    open fun <R> getSuccessfulResult(state: Any?): R = state as R
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletionState)?.exception
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        handleUncaughtException(delegate.context, IllegalStateException("Fatal exception in coroutines machinery for $this", exception ?: finallyException ?: return))
    }
    override fun run() = resumeWithMode(this, delegate, false)
}
// a continuation resumed through its dispatcher; pendingState holds the result until the dispatched task takes it
class ResumeState<T>(@JvmField val dispatcher: Dispatcher2, @JvmField val continuation: unnamed.Continuation<T>) : DispatchTask<T>(-1), unnamed.Continuation<T> {
    @JvmField var pendingState: Any? = UNDEFINED
    @JvmField val countOrElement: Any? = null
    @Suppress("UNCHECKED_CAST") // dispatchResume resumes it with a subtype's result from a Continuation<in T>
    override val delegate: unnamed.Continuation<Any?> get() = continuation as unnamed.Continuation<Any?>
    override val context: CoroutineContext get() = continuation.context
    override fun takeState(): Any? = pendingState.also { pendingState = UNDEFINED }
    override fun resumeWith(result: unnamed.Result<T>) = dispatchResume(result)
}

// kotlin.coroutines' EmptyCoroutineContext, ContinuationInterceptor key and CombinedContext for the copy of CoroutineContext
object EmptyCoroutineContext : unnamed.CoroutineContext {
    override fun <E : unnamed.CoroutineContext.Element> get(key: unnamed.CoroutineContext.Key<E>): E? = null
    override fun <R> fold(initial: R, operation: (R, unnamed.CoroutineContext.Element) -> R): R = initial
    override fun plus(context: unnamed.CoroutineContext): unnamed.CoroutineContext = context
    override fun minusKey(key: unnamed.CoroutineContext.Key<*>): unnamed.CoroutineContext = this
}
interface ContinuationInterceptor : unnamed.CoroutineContext.Element { companion object Key : unnamed.CoroutineContext.Key<ContinuationInterceptor> }
fun CombinedContext(left: unnamed.CoroutineContext, element: unnamed.CoroutineContext.Element): unnamed.CoroutineContext = object : unnamed.CoroutineContext {
    override fun <E : unnamed.CoroutineContext.Element> get(key: unnamed.CoroutineContext.Key<E>): E? = element[key] ?: left[key]
    override fun <R> fold(initial: R, operation: (R, unnamed.CoroutineContext.Element) -> R): R = operation(left.fold(initial, operation), element)
    override fun minusKey(key: unnamed.CoroutineContext.Key<*>): unnamed.CoroutineContext =
        if (element[key] != null) left else left.minusKey(key).let { if (it === left) this else if (it === EmptyCoroutineContext) element else CombinedContext(it, element) }
}

// ClassMappingKt's class handle (kotlin's KClass, here without its `T : Any` bound, as ClassMappingKt's `<T>` has none)
// and the Class-backed handle uc2.b makes (Reflection.getOrCreateKotlinClass)
interface kb1<T>
interface yo { fun a(): Class<*> }
object uc2 { fun <T> b(type: Class<T>): kb1<T> = object : kb1<T>, yo { override fun a() = type } }
