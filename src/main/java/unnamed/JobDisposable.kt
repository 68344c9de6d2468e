/*
 * Disposing asks the job to remove this handle as a node. job is lateinit, so dispose and toString
 * need it assigned first.
 */
package unnamed

abstract class JobDisposable : CancellableHandle, Subscription, TraceableHandle {
    lateinit var job: JobSupport

    override fun dispose() = job.removeNode(this)

    override fun toString(): String =
            "${DebugUtils.getClassSimpleName(this)}@${DebugUtils.getIdentityHash(this)}[job@${DebugUtils.getIdentityHash(job)}]"

    override val isActive: Boolean
        get() = true

    override val dispatcher: ParentJob?
        get() = null
}
