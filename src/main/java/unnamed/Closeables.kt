package unnamed

import java.io.Closeable

object Closeables {
    /**
     * Closes the given closeable if it is not null. If an error already occurred, any exception
     * from closing is added to it as suppressed.
     */
    fun closeSuppressed(closeable: Closeable?, error: Throwable?) {
        if (closeable != null) {
            // With no prior error, a failure from close propagates to the caller.
            if (error == null) {
                closeable.close()
            } else {
                // Catching Throwable here keeps the original error primary; the close failure is
                // only attached to it.
                try {
                    closeable.close()
                } catch (e: Throwable) {
                    ThrowableUtils.addSuppressed(error, e)
                }
            }
        }
    }
}
