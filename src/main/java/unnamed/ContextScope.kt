/*
 * Wraps a given coroutine context as a CoroutineScope and prints that context in toString.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ContextScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
    override fun toString(): String {
        return "CoroutineScope(coroutineContext=$coroutineContext)"
    }
}
