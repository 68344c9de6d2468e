package unnamed

import android.util.Log

/**
 * Log calls of the bot screen, the intent navigator and the file path resolver, under the RCS
 * manager's tags.
 */
object AppLog {
    fun tag(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagBot, message.orEmpty())
    }

    fun webTag(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagBot, message.orEmpty())
    }

    fun debug(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    fun info(message: String? = null) {
        Log.i(RcsRegistrationManager.logTagMain, message.orEmpty())
    }

    fun verbose(message: String? = null) {
        Log.v(RcsRegistrationManager.logTagMain, message.orEmpty())
    }
}
