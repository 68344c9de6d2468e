/*
 * Renders an array and any arrays inside it as bracketed, comma-separated text. deepToString sizes
 * a StringBuilder and starts appendArray with an empty list. appendArray recurses into object
 * arrays and formats primitive and unsigned arrays whole. The list holds the arrays on the current
 * path, so a self-reference prints as "[...]".
 */
package unnamed

import java.util.ArrayList

fun <T> Array<T>?.deepToString(): String {
    if (this == null) return "null"
    val list = ArrayList<Array<*>>()
    // The cap keeps the capacity within Int, since 429496729 * 5 + 2 is Int.MAX_VALUE; three
    // elements start at 17.
    return StringBuilder(
        minOf(
            this.size,
            429496729
        ) * 5 + 2
    ).also { appendArray(this, it, list) }.toString()
}

fun <T> appendArray(os: Array<out T>, builder: StringBuilder, list: MutableList<Array<*>>) {
    // an array that is already being printed higher up refers back to itself
    if (list.contains(os)) {
        builder.append("[...]")
        return
    }
    // Arrays compare by identity, so an array that appears twice side by side prints in full both
    // times.
    list.add(os)
    builder.append('[')
    val length = os.size
    for (i in 0 until length) {
        if (i != 0) {
            builder.append(", ")
        }
        val o = os[i]
        when {
            o == null -> builder.append("null")
            o is Array<*> -> appendArray(o, builder, list)
            o is ByteArray -> builder.append(o.contentToString())
            o is ShortArray -> builder.append(o.contentToString())
            o is IntArray -> builder.append(o.contentToString())
            o is LongArray -> builder.append(o.contentToString())
            o is FloatArray -> builder.append(o.contentToString())
            o is DoubleArray -> builder.append(o.contentToString())
            o is CharArray -> builder.append(o.contentToString())
            o is BooleanArray -> builder.append(o.contentToString())
            o is UByteArray -> builder.append(byteArrayToString(o.asByteArray()))
            o is UShortArray -> builder.append(shortArrayToString(o.asShortArray()))
            o is UIntArray -> builder.append(intArrayToString(o.asIntArray()))
            o is ULongArray -> builder.append(longArrayToString(o.asLongArray()))
            else -> builder.append(o.toString())
        }
    }
    builder.append(']')
    // Removes this array, the last one pushed, because nested calls have already removed their
    // own.
    list.removeAt(list.lastIndex)
}
