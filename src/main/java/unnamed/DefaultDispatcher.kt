/*
 * Dispatches coroutine blocks onto its own CoroutineScheduler, built from the pool settings, and
 * hands a block to Dispatchers.Default when that scheduler rejects it.
 */
package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcher(
        val corePoolSize: Int,
        val maxPoolSize: Int,
        val idleWorkerKeepAliveNs: Long,
        val schedulerName: String
) : CoroutineDispatcher() {

    /**
     * Created during construction, after the constructor properties it reads have been assigned.
     */
    var coroutineScheduler = createScheduler()

    /**
     * The secondary constructor takes the keep-alive time from SchedulerConstants, and its other
     * arguments default from there too.
     */
    constructor(
            corePoolSize: Int = SchedulerConstants.CORE_POOL_SIZE,
            maxPoolSize: Int = SchedulerConstants.MAX_POOL_SIZE,
            schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, SchedulerConstants.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            coroutineScheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            Dispatchers.Default.dispatch(context, block)
        }
    }

    fun createScheduler(): CoroutineScheduler {
        return CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
    }

    fun dispatchWithContext(block: Runnable, context: TaskContext, tailDispatch: Boolean) {
        try {
            coroutineScheduler.dispatch(block, context, tailDispatch)
        } catch (e: RejectedExecutionException) {
            // On rejection, the block and its context are wrapped into a task before being handed
            // to the default dispatcher.
            Dispatchers.Default.execute(coroutineScheduler.createTask(block, context))
        }
    }

}
