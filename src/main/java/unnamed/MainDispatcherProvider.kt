/*
 * Supplies DefaultCoroutineContext as the provided context on every read.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object MainDispatcherProvider : ValueProvider {
    override val value: CoroutineContext get() = DefaultCoroutineContext
}
