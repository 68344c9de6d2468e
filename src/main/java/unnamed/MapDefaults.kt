package unnamed

/**
 * Lookups of PairMapsKt.getOrDefaultValue.
 */
object MapDefaults {

    /** The key's value; a key the map lacks throws NoSuchElementException. */
    fun <K, V> getOrImplicitDefault(map: Map<K, V>, key: K): V {
        val value = map[key]
        if (value == null && !map.containsKey(key)) {
            throw NoSuchElementException("Key $key is missing in the map.")
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
