package unnamed

import android.content.Context

/**
 * Converts design sizes to device pixels.
 */
object DisplayUtils {

    /** A size in dp as whole pixels on this device's screen. */
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).toInt()
}
