/*
 * fail ignores both arguments and always throws NullPointerException. Callback is a functional
 * interface with a single invoke that takes no arguments.
 */
package unnamed

internal object ThrowingHelper {
    internal fun interface Callback {
        fun invoke()
    }

    internal fun fail(helper: ThrowingHelper, flag: Boolean): Unit = throw NullPointerException()
}
