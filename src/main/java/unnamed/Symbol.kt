package unnamed

/**
 * A unique marker object, compared by identity, that prints as its name in angle brackets.
 */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
