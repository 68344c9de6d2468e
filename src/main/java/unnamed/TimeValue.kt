/*
 * Wraps a Long read as unsigned, so comparison and text follow unsigned rules; for example, -1
 * sorts above every other value.
 */
package unnamed

@JvmInline value class TimeValue(val value: Long) : Comparable<TimeValue> {
    override fun compareTo(other: TimeValue): Int = java.lang.Long.compareUnsigned(value, other.value)

    override fun toString(): String {
        return formatValue(value)
    }


    companion object {
        private fun formatValue(value: Long): String {
            return java.lang.Long.toUnsignedString(value)
        }
    }


}
