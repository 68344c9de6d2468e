package unnamed

/**
 * ValueMapper that returns null without processing the input value.
 *
 */
internal object ReturnNullMapper : ValueMapper<Throwable, Throwable?> {
    /**
     * Cached for classes that declare extra fields, so recovering them always yields null.
     */
    override fun map2(e: Throwable): Throwable? {
        return null
    }
}
