package unnamed

import java.util.Collections

/**
 * Sizing and single-entry builders for the read-only maps of PairMapsKt.
 */
object MapBuilders {

    private const val INT_MAX_POWER_OF_TWO: Int = 1 shl (Int.SIZE_BITS - 2)

    /** The initial HashMap capacity that holds expectedSize entries without a rehash. */
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < INT_MAX_POWER_OF_TWO -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }

    /** A read-only map of the one pair. */
    fun <K, V> singletonMapOf(pair: Pair2<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)

    /** A read-only copy of a map that holds one entry. */
    fun <K, V> toSingletonMap(map: Map<out K, V>): Map<K, V> =
        with(map.entries.iterator().next()) { Collections.singletonMap(key, value) }
}
