package unnamed

import java.util.concurrent.CancellationException

interface i91 : ky.b {
    fun c(): Boolean

    /**
     * Callers that leave out the flags get onCancelling false and invokeImmediately true.
     */
    fun e(onCancelling: Boolean = false, invokeImmediately: Boolean = true, handler: dn0<in Throwable, Unit>): p90

    fun j(): CancellationException

    fun q(target: jo): ho

    fun r(handler: dn0<in Throwable, Unit>): p90

    fun s(cause: CancellationException? = null)

    fun start(): Boolean

    companion object b : ky.c<i91>
}
