/*
 * Every call writes straight to android.util.Log under a tag read from RcsRegistrationManager at
 * call time. The debug, info, verbose, warn and error methods use logTagMain, logClick uses
 * logTagBot, and debugTag and headerTag use logTagDownload. A null message is logged as an empty
 * string. state, clientVersion and logTagBot pass on the manager's values unchanged.
 */
package unnamed

import android.util.Log

/**
 * The app's log facade: plain messages or lazily built ones, under the RCS manager's tags.
 */
object AppLogger {
    val logTagBot: String
        get() = RcsRegistrationManager.logTagBot

    fun state(): Int = RcsRegistrationManager.rcsState

    fun clientVersion(): String? = RcsRegistrationManager.appVersion

    fun debug(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    /**
     * The lambda runs on every call, before Log.d decides whether the line is shown.
     */
    fun debug(message: () -> String) {
        Log.d(RcsRegistrationManager.logTagMain, message())
    }

    fun info(message: String? = null) {
        Log.i(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    fun verbose(message: String? = null) {
        Log.v(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    fun warn(message: String? = null) {
        Log.w(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    fun error(message: String? = null) {
        Log.e(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    fun logClick(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagBot, message.orEmpty())
    }

    fun debugTag(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagDownload, message.orEmpty())
    }

    fun headerTag(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagDownload, message.orEmpty())
    }
}
