/*
 * Turns nullable byte, int, short and long arrays into text. A null array gives the literal
 * "null". A non-null array goes through its matching Iterable type's a() and then to JoinUtils.D
 * with ", ", "[" and "]" and the same fixed trailing arguments. The four functions differ only in
 * element type, so a change to the format must be made in each of them.
 */
package unnamed

fun byteArrayToString(bytes: ByteArray?): String {
    var str: String? = null
    if (bytes != null) {
        str = JoinUtils.D(
                ByteArrayIterable.a(bytes),
                ", ",
                "[",
                "]",
                0,
                null,
                null,
                56,
                null
        )
    }
    // A null array leaves str null and yields the text "null"; an empty array still goes through
    // JoinUtils.D like any other.
    if (str != null) {
        return str
    }
    return "null"
}

fun intArrayToString(ints: IntArray?): String {
    var str: String? = null
    if (ints != null) {
        str = JoinUtils.D(
                IntArrayIterable.a(ints),
                ", ",
                "[",
                "]",
                0,
                null,
                null,
                56,
                null
        )
    }
    if (str != null) {
        return str
    }
    return "null"
}

fun shortArrayToString(shorts: ShortArray?): String {
    var str: String? = null
    if (shorts != null) {
        str = JoinUtils.D(
                ShortArrayIterable.a(shorts),
                ", ",
                "[",
                "]",
                0,
                null,
                null,
                56,
                null
        )
    }
    if (str != null) {
        return str
    }
    return "null"
}

fun longArrayToString(longs: LongArray?): String {
    var str: String? = null
    if (longs != null) {
        str = JoinUtils.D(
                LongArrayIterable.a(longs),
                ", ",
                "[",
                "]",
                0,
                null,
                null,
                56,
                null
        )
    }
    if (str != null) {
        return str
    }
    return "null"
}
