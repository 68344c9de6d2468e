/*
 * Treats a Short as a value from 0 to 65535: masking with 0xFFFF makes -1 compare and print as
 * 65535.
 */
package unnamed

public inline class UnsignedShort(public val value: Short) : Comparable<UnsignedShort> {

    public override operator fun compareTo(other: UnsignedShort): Int = (value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)

    internal companion object {
    }
    public override fun toString(): String = (value.toInt() and 0xFFFF).toString()
}
