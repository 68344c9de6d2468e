package unnamed

import android.util.Log
import com.galsavik.messages.main.JioMessageActivity

/**
 * Chat and onboarding state read by the broadcast sender and the sync screen.
 */
object AppConfig {
    fun getTag(message: String? = null) {
        Log.d(RcsRegistrationManager.logTagSend, message.orEmpty())
    }

    /**
     * Chat is enabled when the RCS configuration allows RCS.
     */
    fun isChatEnabled(): Boolean = RcsRegistrationManager.canUseRcs()

    /**
     * Chat is restricted while the client is not registered with the RCS server.
     */
    fun isChatRestricted(): Boolean = !RcsRegistrationManager.sipRegistered

    /**
     * Onboarding lasts until the inbox is first created in this process.
     */
    fun isOnboarding(): Boolean = JioMessageActivity.firstCreate
}
