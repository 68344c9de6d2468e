/*
 * Recovery mapper that discards the throwable and always yields null.
 */
package unnamed

internal object ReturnNullFallback : ValueMapper<Throwable, Throwable?> {
    override fun map2(e: Throwable): Throwable? {
        return null
    }
}
