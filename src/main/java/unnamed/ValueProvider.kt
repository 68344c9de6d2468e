/*
 * Declares something that exposes a coroutine context through its value property.
 */
package unnamed

interface ValueProvider {
    val value: kotlin.coroutines.CoroutineContext
}
