/*
 * Closed integer range with step 1, where start is first and endInclusive is last. The range is
 * empty when first exceeds last.
 */
package unnamed

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    val start: Int get() = first
    val endInclusive: Int get() = last

    fun contains(value: Int): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal, so IntRange(5, 2) equals EMPTY and hashes to -1. A non-empty
     * range such as 1..3 hashes to 31*1+3 = 34.
     */
    override fun equals(other: Any?): Boolean =
            other is IntRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    companion object {
        
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
