/*
 * Builds maps from Pair2 values and reduces read-only maps. When the size is known, toMap picks
 * the result by size: no pairs give the shared empty map, one gives a singleton map, and more give
 * a LinkedHashMap sized by MapBuilders.mapCapacity. An iterable of unknown size is copied first
 * and then reduced by optimizeReadOnlyMap.
 */
package unnamed

import java.util.LinkedHashMap

@Suppress("UNCHECKED_CAST")
fun <K, V> emptyMap(): Map<K, V> = EmptyMapSingleton.INSTANCE as Map<K, V>

fun <K, V> getOrDefaultValue(map: Map<K, V>, key: K): V {
    return MapDefaults.getOrImplicitDefault(map, key)
}

fun <K, V> mapOfPairs(vararg pairs: Pair2<K, V>): HashMap<K, V> {
    val map = HashMap<K, V>(MapBuilders.mapCapacity(pairs.size))
    map.putAllPairsArray(pairs)
    return map
}

fun <K, V> MutableMap<in K, in V>.putAllPairsArray(pairs: Array<out Pair2<K, V>>) {
    // Pairs are put in order, so a repeated key keeps its last value.
    for ((key, value) in pairs) {
        put(key, value)
    }
}

fun <K, V> MutableMap<in K, in V>.putAllPairs(pairs: Iterable<Pair2<K, V>>) {
    for ((key, value) in pairs) {
        put(key, value)
    }
}

fun <K, V> Iterable<Pair2<K, V>>.toMap(): Map<K, V> {
    if (this is Collection) {
        return when (size) {
            0 -> emptyMap()
            1 -> MapBuilders.singletonMapOf(if (this is List) get(0) else iterator().next())
            else -> toMapTo(LinkedHashMap<K, V>(MapBuilders.mapCapacity(size)))
        }
    }
    // The map is filled first because the size is only known after iterating.
    return toMapTo(LinkedHashMap<K, V>()).optimizeReadOnlyMap()
}

fun <K, V, M : MutableMap<in K, in V>> Iterable<Pair2<K, V>>.toMapTo(destination: M): M {
    destination.putAllPairs(this)
    return destination
}

fun <K, V> Map<out K, V>.toMutableMap(): MutableMap<K, V> = LinkedHashMap(this)

fun <K, V> Map<K, V>.optimizeReadOnlyMap(): Map<K, V> = when (size) {
    0 -> emptyMap()
    1 -> MapBuilders.toSingletonMap(this)
    else -> this
}

fun <K, V> Map<out K, V>.plusMap(map: Map<out K, V>): Map<K, V> {
    // Keys found in both maps take the value from map, which is put last.
    val result = LinkedHashMap<K, V>(this)
    result.putAll(map)
    return result
}
