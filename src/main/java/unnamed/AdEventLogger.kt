package unnamed

import android.content.Context
import java.io.File

/**
 * The ad event log: each line (timestamp, ids, ad spot and event, e.g. IMP_FIRED) is appended to
 * the file ad_events.log of the app's files folder and shown in the debug log.
 */
object AdEventLogger {
    private const val FILE_NAME = "ad_events.log"

    @JvmStatic
    fun logEvent(context: Context?, line: String) {
        MercLogger.logDebug(line)
        if (context == null) return
        try {
            synchronized(this) {
                File(context.filesDir, FILE_NAME).appendText(line + "\n")
            }
        } catch (e: Exception) {
            MercLogger.logError("Ad event log not written: " + e.message)
        }
    }
}
