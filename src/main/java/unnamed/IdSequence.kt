package unnamed

/**
 * Hands out increasing ids: the primary sequence for group records, the secondary one for
 * messages (TimeSequenceGenerator).
 */
interface IdSequence {

    fun reset()

    fun nextPrimary(): Long

    fun nextSecondary(): Long

    /** The next message id. */
    fun next(): Long = nextSecondary()

    /** The next message id. */
    fun nextId(): Long = nextSecondary()
}
