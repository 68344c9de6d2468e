package unnamed

/**
 * Long values read as unsigned 64-bit numbers (TimeValue).
 */
object LongUtils {

    fun compare(a: Long, b: Long): Int = java.lang.Long.compareUnsigned(a, b)

    fun format(value: Long): String = java.lang.Long.toUnsignedString(value)
}
