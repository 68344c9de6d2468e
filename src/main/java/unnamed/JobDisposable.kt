package unnamed

abstract class JobDisposable : CancellableHandle(), Subscription, TraceableHandle {
    lateinit var job: JobSupport

    /**
     * job must be assigned before dispose, or the lateinit read throws; isActive is always true.
     */
    override fun dispose() = job.removeNode(this)

    override fun toString(): String =
            "${classSimpleName(this)}@${hexAddress(this)}[job@${hexAddress(job)}]"

    override val isActive: Boolean
        get() = true

    override val handlerList: HandlerList?
        get() = null
}
