package unnamed

/**
 * Answers whether a feature flag is on.
 */
abstract class FlagProvider {

    abstract fun isEnabled(): Boolean
}
