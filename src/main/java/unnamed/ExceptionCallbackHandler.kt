/*
 * Adapts a lambda to JobDisposable by forwarding the cause, which may be null, to it unchanged.
 */
package unnamed

internal class ExceptionCallbackHandler(private val handler: (Throwable?) -> Unit) : JobDisposable() {
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }
}
