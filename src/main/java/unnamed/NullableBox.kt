package unnamed

/**
 * Carries a value that may be null through a stream whose items must not be null.
 */
class NullableBox<T>(val value: T) {

    fun hasValue(): Boolean = value != null
}
