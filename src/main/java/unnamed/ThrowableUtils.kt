/*
 * Records exception as suppressed on this throwable through ExceptionUtils, skipping
 * self-suppression.
 */
package unnamed

fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) ExceptionUtils.addSuppressed(this, exception)
}
