/*
 * Passes the inherited job to the continuation when invoked, dropping the cause; errors reported
 * through onError go to the job instead.
 */
package unnamed

class CancellableResumeHandler(@JvmField val continuation: ResultHandler) : BaseRequest(), ErrorHandler {
    override fun onError(cause: Throwable): Boolean = job.handleThrowable(cause)

    override fun invoke(cause: Any?) {
        // A non-null cause that is not a Throwable makes this cast throw.
        handleThrowable(cause as Throwable?)
    }

    override fun handleThrowable(cause: Throwable?) {
        continuation.handleResult(job)
    }
}
