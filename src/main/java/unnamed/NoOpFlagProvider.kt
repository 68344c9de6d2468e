/*
 * A FlagProvider whose isEnabled returns false unless a subclass overrides it.
 */
package unnamed

open class NoOpFlagProvider : FlagProvider() {
    override fun isEnabled(): Boolean {
        return false
    }
}
