/*
 * When invoked, cancels the wrapped task with the cancellation cause it reports for job.
 */
package unnamed

 class ResumeHandler(@JvmField val continuation: CancellableTask<*>) : BaseRequest() {
     override fun invoke(e: Throwable?) {
        val sesh = continuation
         sesh.cancelWithParent(sesh.getCancellationCause(job))
    }
}
