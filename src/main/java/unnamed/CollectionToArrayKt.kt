package unnamed

private val EMPTY_ARRAY: Array<Any?> = kotlin.arrayOfNulls<Any?>(0)

/**
 * Copies the elements of this collection into a new array, growing it while
 * the iterator yields more elements than [Collection.size] reported.
 */
fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) {
        return EMPTY_ARRAY
    }

    val iterator = this.iterator()
    // The iterator can yield nothing even when size was non-zero, if the collection changed
    // meanwhile; that gives an empty result.
    if (!iterator.hasNext()) {
        return EMPTY_ARRAY
    }

    var a = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        a[i] = iterator.next()
        i++
        if (i >= a.size) {
            if (!iterator.hasNext()) {
                return a
            }

            // Grows by about half: i = 10 gives (31 ushr 1) = 15. ushr keeps a wrapped sum
            // non-negative.
            var newSize = i * 3 + 1 ushr 1
            // overflow-conscious code
            if (newSize <= i) {
                // Growth is capped at Int.MAX_VALUE - 2; once i reaches that, no larger array is
                // possible.
                if (i >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }

            a = a.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements than size: trim to length i.
            return a.copyOf(i)
        }
    }
}

/**
 * Copies the elements of this collection into [array] when they fit,
 * otherwise into a new array of the same component type.
 */
fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        if (array.size > 0) {
            // A null after the last element marks the end, as Collection.toArray(T[]) requires.
            array[0] = null
        }

        return array
    }

    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }

        return array
    }

    @Suppress("UNCHECKED_CAST")
    var a = if (size <= array.size) {
        array
    } else {
        // Keeps the caller's component type, so a String array in yields a String array out.
        java.lang.reflect.Array.newInstance(
                array.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        a[i] = iterator.next()
        i++
        if (i >= a.size) {
            if (!iterator.hasNext()) {
                return a
            }
            var newSize = i * 3 + 1 ushr 1
            // overflow-conscious code
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }

            a = a.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // special case if return the array passed
            if (a === array) {
                array[i] = null
                return array
            }

            return a.copyOf(i)
        }
    }
}
