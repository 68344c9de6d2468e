/*
 * Wraps a plain (Throwable?) -> Unit lambda as a CancelHandler and passes the cancellation cause
 * straight to it.
 */
package unnamed

class InvokeOnCancel(
    val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) { handler.invoke(cause) }
    override fun toString() = "InvokeOnCancel[${DebugUtils.getClassSimpleName(handler)}@${DebugUtils.getIdentityHash(this)}]"
}
