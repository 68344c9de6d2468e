/*
 * Casts a coroutine context element to Dispatcher2, yielding null for any other element type.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object DispatcherKeyFilter : Lambda<Dispatcher2?>(1), (CoroutineContext.Element) -> Dispatcher2? {
    override fun invoke(element: CoroutineContext.Element): Dispatcher2? = element as? Dispatcher2
}
