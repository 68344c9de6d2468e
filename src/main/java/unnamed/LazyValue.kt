/*
 * Declares one read-only value of type T that implementors supply.
 */
package unnamed

interface LazyValue<T> {
    val value: T
}
