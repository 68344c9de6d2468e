package unnamed

/**
 * No-op implementation of handler with constant code
 */
internal object NoOpHandler : Resettable {
    const val DEFAULT_CODE = 0
    /**
     * Always reports DEFAULT_CODE (0); reset has no state to clear.
     */
    override val code: Int
        get() {
            return DEFAULT_CODE
        }

    override fun reset() {
        // no-op
    }
}
