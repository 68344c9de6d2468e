/*
 * Writes log text to android.util.Log under the tag "merc", but only while
 * JioAds.getInstance().A() does not return JioAds.b.NONE. Error and info calls write when enabled.
 * Debug-level calls (logDebug, logQuiet and the d/v aliases) only read the level. d, v, i and e
 * are short aliases for the named methods.
 */
package unnamed

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.util.Utility

class MercLogger {
    companion object companion {


        // Only queries the log level; debug output is not emitted
        fun logDebug(text: String?) {

            JioAds.getInstance().A()
        }

        fun logException(text: String, e: Throwable) {

            if (JioAds.getInstance().A() != JioAds.b.NONE) {
                Log.e("merc", text, e);
            }
        }

        fun logError(text: String?) {

            if (JioAds.getInstance().A() != JioAds.b.NONE) {
                // A null text is written as an empty message.
                Log.e("merc", text ?: "");
            }
        }

        fun logInfo(text: String?) {
            if (JioAds.getInstance().A() != JioAds.b.NONE) {
                Log.i("merc", text ?: "")
            }
        }

        fun d(text: String?) = logDebug(text)

        fun v(text: String?) = logDebug(text)

        fun i(text: String?) = logInfo(text)

        fun e(text: String?) = logError(text)

        // Only queries the log level; no output is emitted
        fun logQuiet(text: String?) {

            JioAds.getInstance().A()
        }

        // Logs a long message in chunks of 4000 characters
        fun logLong( message: String?) {

            // Example: 9000 characters give loopCount 2 and lastLoop 1000, so the chunks [0,4000),
            // [4000,8000) and [8000,9000) each go to logDebug. A null message sends one empty
            // string.
            try {
                if (null != message) {
                    val loopCount = message.length / 4000
                    val lastLoop = message.length % 4000
                    for (i in 0 until loopCount) {
                        logDebug(
                            "" + message.substring(i * 4000, 4000 * (i + 1))
                        )
                    }
                    if (lastLoop > 0) {
                        logDebug("" + message.substring(loopCount * 4000, message.length))
                    }
                } else {
                    logDebug("")
                }
            } catch (ex: Exception) {
                logError(
                    "Error while printing long Response: " + Utility.printStacktrace(ex)
                )
            }
        }

    }

}
