package unnamed

/**
 * The one empty read-only map that PairMapsKt hands out for every key and value type.
 */
object EmptyMapSingleton {

    val INSTANCE: Map<Any?, Nothing> = java.util.Collections.emptyMap()
}
