/*
 * Iterates an array front to back, moving one cursor forward on each next call.
 */
package unnamed

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        return try {
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the failed post-increment so index stays at array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
