package unnamed

/**
 * Abstract source of a single Long reading that subclasses must supply.
 */
internal abstract class ElapsedTimeSource {
    abstract fun exposeElapsedMillis(): Long
}
