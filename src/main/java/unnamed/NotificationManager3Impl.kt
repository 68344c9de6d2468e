package unnamed

import android.content.Context

/**
 * NotificationManager3Impl — the NotificationManager3 that AppModule binds; it is built with the
 * context, theme colours, preferences and conversation store it is handed, and its callers use no
 * members of it.
 */
class NotificationManager3Impl(
    private val context: Context,
    private val colors: ThemeManager,
    private val prefs: AppPrefs,
    private val conversationRepo: ConversationApi
) : NotificationManager3
