package unnamed

/**
 * Returns an empty read-only set.
 */
fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

/**
 * Sizes 0 and 1 get compact sets. Larger sets are returned unchanged.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> emptySet()
    1 -> setOf(iterator().next())
    else -> this
}
