package unnamed

internal class TransformingSequence<T, R>
/**
 * Creates sequence that returns results of [transformer] function being applied to each element of original [sequence].
 */(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    /**
     * Lazy: each next() maps one element. Iterating again restarts the source and reruns the
     * transformer.
     */
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator: Iterator<T> = sequence.iterator()
            override fun next(): R {
                return transformer(iterator.next())
            }

            override fun hasNext(): Boolean {
                return iterator.hasNext()
            }
        }
    }
}
