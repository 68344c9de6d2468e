/*
 * Converts cursor rows to Conversation and supplies a conversations cursor for an id that defaults
 * to 0.
 */
package unnamed

import android.database.Cursor

interface ConversationCursorProvider : Converter<Cursor, Conversation> {
    fun getConversationsCursor(conversationId: Long = 0): Cursor?
}
