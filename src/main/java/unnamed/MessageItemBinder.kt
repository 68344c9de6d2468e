package unnamed

import android.content.Context
import com.galsavik.messages.util.EventTracker2

/**
 * Binds message rows of the conversation and reply screens (SMSActivity, SMSReplyActivity) from
 * the message store, the thread cache, the SIM list, the analytics tracker and the prefs.
 */
class MessageItemBinder(
    private val context: Context,
    private val threadCache: ThreadCache,
    private val contactsReader: SubscriptionManager2,
    private val eventTracker: EventTracker2,
    private val messageRepo: MessageRepository,
    private val prefs: AppPrefs
)
