/*
 * Wraps Collections.singleton to return an immutable set holding one element.
 */
package unnamed

import java.util.Collections

object SetUtils {
    @JvmStatic
    fun <T> singleton2(element: T): Set<T> = Collections.singleton(element)
}
