package unnamed

import java.util.Arrays
import java.util.Collections

// Reuses the array only when asked to and it already is an Object[]; otherwise copies it into one.
@Suppress("UNCHECKED_CAST")
fun <T> copyToObjectArray(array: Array<T>, reuseIfObjectArray: Boolean): Array<Any?> {
    // The class check is exact, so a String[] is still copied even when reuse is requested.
    return (if (reuseIfObjectArray && array.javaClass == Array<Any?>::class.java) array as Array<Any?> else null)
            ?: Arrays.copyOf(array, array.size, Array<Any?>::class.java)
}

fun <T> singletonListOf(element: T): List<T> {
    return Collections.singletonList(element)
}
