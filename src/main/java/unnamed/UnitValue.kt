/*
 * A single shared instance whose only behavior is its fixed toString text.
 */
package unnamed

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
