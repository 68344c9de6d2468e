package unnamed

import android.database.Cursor

/**
 * Describes a source of message query results, exposing helpers to obtain a cursor
 * and to convert cursor data into concrete content models.
 */
interface MessageCursorSource : Converter<Pair2<out Cursor, out MessageCursorSource.MessageColumns>, SmsMessage2> {

    /**
     * Returns the cursor that contains the raw query results.
     */
    fun getCursor(): Cursor

    fun getCursorAt(position: Long): Cursor

    /**
     * Encapsulates a shared set of column indices used while translating
     * cursor rows into strongly typed data objects. Missing columns resolve to `-1`.
     */
    class MessageColumns(private val cursor: Cursor) {
        /**
         * getColumnIndexOrThrow throws for an absent column, and this maps that to -1, so readers
         * must check for -1 before calling cursor getters.
         */
        private fun getColumnIndex(name: String): Int {
            return try {
                cursor.getColumnIndexOrThrow(name)
            } catch (e: Exception) {
                -1
            }
        }

        /**
         * Each index is looked up on first access and then cached, so it is valid only for this
         * cursor's column layout.
         */
        val transportTypeIndex by lazy { getColumnIndex("transport_type") } // Index for the transport type column
        val idIndex by lazy { getColumnIndex("_id") } // Index for the message ID column
        val dateIndex by lazy { getColumnIndex("date") } // Index for the message date column
        val dateSentIndex by lazy { getColumnIndex("date_sent") } // Index for the message sent date column
        val readIndex: Int by lazy { getColumnIndex("read") } // Index for the message read status column
        val threadIdIndex: Int by lazy { getColumnIndex("thread_id") } // Index for the thread ID column
        val lockedIndex: Int by lazy { getColumnIndex("locked") } // Index for the message locked status column
        /**
         * Index for the subscription id column.
         */
        val subIdIndex: Int by lazy { getColumnIndex("sub_id") }
        val addressIndex: Int by lazy { getColumnIndex("address") } // Index for the message address column
        val bodyIndex: Int by lazy { getColumnIndex("body") } // Index for the message body column
        val seenIndex: Int by lazy { getColumnIndex("seen") } // Index for the message seen status column
        /**
         * Index for the message type column.
         */
        val typeIndex: Int by lazy { getColumnIndex("type") }
        val statusIndex: Int by lazy { getColumnIndex("status") } // Index for the message status column
        val errorCodeIndex: Int by lazy { getColumnIndex("error_code") } // Index for the message error code column
    }
}
