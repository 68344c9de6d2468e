/*
 * Exposes the coroutine suspended marker through a static JVM-callable accessor.
 */
package unnamed

open class CoroutineUtils2 : CoroutineUtils() {
    companion object {
        @JvmStatic
        fun getCoroutineSuspended(): Any = CoroutineState.COROUTINE_SUSPENDED
    }
}
