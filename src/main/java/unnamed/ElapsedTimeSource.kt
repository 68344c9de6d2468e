/*
 * Declares one abstract Long, elapsedMillis, for subclasses to supply.
 */
package unnamed

abstract class ElapsedTimeSource {
    abstract val elapsedMillis: Long
}
