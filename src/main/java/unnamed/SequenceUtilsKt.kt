/*
 * Sequence helpers: iteration, lazy mapping, float maximum and collection into lists.
 */
package unnamed

public fun <T> Sequence<T>.asIterable(): Iterable<T> {
    // Each iterator call restarts the sequence, so the iterable can be walked more than once only
    // if the sequence allows it.
    return Iterable { this.iterator() }
}

public fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    return TransformingSequence(this, transform)
}

/**
 * Returns null for an empty sequence; for 1.5, 3.0 and 2.0 it keeps 1.5, then 3.0, and returns
 * 3.0.
 */
public fun Sequence<Float>.maxOrNull(): Float? {
    val iterator = iterator()
    if (!iterator.hasNext()) return null
    var max = iterator.next()
    while (iterator.hasNext()) {
        val e = iterator.next()
        max = maxOf(max, e)
    }
    return max
}

/**
 * Adds items in iteration order and returns the same destination it was given.
 */
public fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

public fun <T> Sequence<T>.toList(): List<T> {
    return this.toMutableList().optimizeReadOnlyList()
}

public fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
