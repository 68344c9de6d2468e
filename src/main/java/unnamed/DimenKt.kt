package unnamed

import android.content.Context

/** A size in dp as whole pixels on this device. */
fun dimen(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).toInt()
