package unnamed

/**
 * joinToString called with a default mask, as the compiled callers pass it: bit 1 separator,
 * 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform; a set bit takes that argument's
 * default.
 */
object JoinUtils {

    fun <T> D(
        items: Iterable<T>,
        separator: CharSequence?,
        prefix: CharSequence?,
        postfix: CharSequence?,
        limit: Int,
        truncated: CharSequence?,
        transform: ((T) -> CharSequence)?,
        mask: Int,
        marker: Any?
    ): String = items.joinToString(
        separator = if (mask and 1 != 0) ", " else separator ?: ", ",
        prefix = if (mask and 2 != 0) "" else prefix ?: "",
        postfix = if (mask and 4 != 0) "" else postfix ?: "",
        limit = if (mask and 8 != 0) -1 else limit,
        truncated = if (mask and 16 != 0) "..." else truncated ?: "...",
        transform = if (mask and 32 != 0) null else transform
    )
}
