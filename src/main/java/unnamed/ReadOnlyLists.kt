package unnamed

/**
 * An empty or one-element list is replaced by the shared immutable form; longer lists are kept.
 */
internal fun <T> List<T>.optimizeReadOnlyList(): List<T> = when (size) {
    0 -> kotlin.collections.emptyList()
    1 -> java.util.Collections.singletonList(this[0])
    else -> this
}
