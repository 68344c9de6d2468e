/*
 * Iterator of Int whose next() delegates to the abstract nextInt().
 */
package unnamed

abstract class ReadOnlyIterator : Iterator<Int> {
    abstract fun nextInt(): Int

    override fun next() = nextInt()
}
