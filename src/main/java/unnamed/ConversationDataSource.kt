/*
 * Reads SMS/MMS thread rows from the system conversations provider and turns each cursor row into
 * a Conversation. Callers first ask for a cursor with a date cutoff, then pass each row to
 * convert.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.Telephony

class ConversationDataSource constructor(
    private val context: Context,
    private val permissionManager: PermissionChecker
) : ConversationCursorProvider {

    /**
     * Returns only threads dated strictly after the given date, newest first, and returns null
     * without querying when SMS permission is missing.
     */
    override fun getConversationsCursor(date: Long): Cursor? {

        return when (permissionManager.hasSms()) {
            true -> context.contentResolver.query(CONVERSATIONS_URI, PROJECTION,
                "${Telephony.Threads.DATE} > $date", null, "${Telephony.Threads.DATE} desc")
            false -> null
        }

    }

    /**
     * Column indices follow the PROJECTION order, so reordering PROJECTION changes what each field
     * receives.
     */
    override fun convert(from: Cursor): Conversation {

        var conversation = Conversation()
        conversation.id = from.getLong(0)
        conversation.date = from.getLong(1)

        val recipients = conversation.recipients
        // Recipient ids arrive space-separated; blank pieces are dropped, and a non-numeric piece
        // makes toLong throw. Each id becomes an address that carries only its id.
        recipients.addAll(from.getString(2).split(" ")
                .filter { it.isNotBlank() }
                .map { it.toLong() }
                .map {
                    val recipient = ConversationAddress()
                    recipient.id = it
                    recipient
                })

        conversation.setUnreadCount(from.getInt(3))
        conversation.setStarred(from.getInt(4) == 1)

        val t = from.getString(5)
        // A null snippet is stored as an empty string.
        conversation.setSnippet(t ?: "")

        return conversation
    }

    companion object {
        val CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations?simple=true")
        val PROJECTION = arrayOf(Telephony.Threads._ID,
                Telephony.Threads.DATE,
                Telephony.Threads.RECIPIENT_IDS,
                Telephony.Threads.MESSAGE_COUNT,
                Telephony.Threads.READ,
                Telephony.Threads.SNIPPET
        )
    }

}
