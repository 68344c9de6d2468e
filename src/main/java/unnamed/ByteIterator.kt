/*
 * UByte iterator whose next hands off to the subclass's nextUByte.
 */
package unnamed

public abstract class UnsignedByteIterator : Iterator<UByte> {
    final override fun next(): UByte = nextUByte()

    public abstract fun nextUByte(): UByte
}
