/*
 * Declares three plain constants; their ordinals follow declaration order.
 */
package unnamed

enum class LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE,
}
