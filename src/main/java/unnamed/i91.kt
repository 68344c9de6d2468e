/*
 * Declares a CoroutineContext element interface. Its companion b is the context key, so an i91 can
 * be looked up in a CoroutineContext by that key.
 */
package unnamed

import java.util.concurrent.CancellationException

interface i91 : kotlin.coroutines.CoroutineContext.Element {
    fun c(): Boolean

    fun e(onCancelling: Boolean = false, invokeImmediately: Boolean = true, handler: (Throwable) -> Unit): kotlinx.coroutines.DisposableHandle

    fun j(): CancellationException

    fun q(target: jo): ho

    fun r(handler: (Throwable) -> Unit): kotlinx.coroutines.DisposableHandle

    fun s(cause: CancellationException? = null)

    fun start(): Boolean

    companion object b : kotlin.coroutines.CoroutineContext.Key<i91>
}
