package unnamed

import android.util.Log

/**
 * Bot-server settings and the log calls of the bot message processing. The bot server, its user
 * and password are the chatbot directory settings that the RCS configuration stores in AppPrefs.
 */
object AppUtils {
    private const val TAG = "JioMessagesLog_Bot"

    private val prefs: AppPrefs
        get() = ComponentHolder.component.messageProvider.get()

    fun botServerUrl(): String = prefs.chatbotDirectoryUrl.get()

    fun botUsername(): String = prefs.configUsername.get()

    fun botPassword(): String = prefs.configPassword.get()

    fun debug(message: String? = null) {
        Log.d(TAG, message.orEmpty())
    }

    fun info(message: String? = null) {
        Log.i(TAG, message.orEmpty())
    }

    fun verbose(message: String? = null) {
        Log.v(TAG, message.orEmpty())
    }

    fun warn(message: String? = null) {
        Log.w(TAG, message.orEmpty())
    }
}
