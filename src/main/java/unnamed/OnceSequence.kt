package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A sequence that can be iterated over at most once. After the first iteration,
 * any further attempts to obtain an [Iterator] will throw an [IllegalStateException].
 *
 * @param T The type of elements in the sequence.
 * @property sequenceRef An atomic reference holding the underlying sequence, or null after consumption.
 */
class OnceSequence<T>(
    /**
     * The underlying sequence to be consumed once.
     */
    sequence: Sequence<T>
) : Sequence<T> {

    /**
     * Atomic reference to the sequence to ensure thread-safe single consumption.
     */
    private val sequenceRef = AtomicReference(sequence)

    /**
     * Returns the iterator over the underlying sequence.
     * Throws an [IllegalStateException] if attempted more than once.
     */
    override fun iterator(): Iterator<T> {
        // Atomically retrieve and clear the sequence reference
        val sequence = sequenceRef.getAndSet(null)
            ?: throw IllegalStateException("This sequence can be consumed only once.")
        // Only the first caller gets the sequence. The reference is cleared even if iteration
        // never starts, and concurrent callers cannot both obtain it.
        return sequence.iterator()
    }
}
