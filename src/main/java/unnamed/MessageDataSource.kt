/*
 * Reads the device's SMS provider through the content resolver and turns each row into an
 * SmsMessage2. getCursor and getCursorAt return a cursor sorted by date ascending, limited to rows
 * dated after a given value. convert then reads one row using the column indexes passed with the
 * cursor, skipping any column whose index is -1. Without SMS permission, or when the query returns
 * null, an empty MatrixCursor with the same columns is returned instead, so callers can always
 * iterate without a null check.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.Telephony

/**
 * MessageDataSource — the phone's SMS store as a cursor, each row mapped to a SmsMessage2 with a
 * fresh id from the id sequence.
 */
class MessageDataSource(
    private val context: Context,
    private val partMapper: MessageCursorMapper,
    private val idSequence: IdSequence,
    private val permissionManager: PermissionManager,
    private val prefs: AppPrefs
) : MessageCursorSource {

    /**
     * All messages, oldest first; an empty cursor without SMS read permission.
     */
    override fun getCursor(): Cursor = getCursorAt(0L)

    /**
     * The messages dated strictly after position, oldest first.
     */
    override fun getCursorAt(position: Long): Cursor {
        // The permission check comes before the query, so the provider is only queried with
        // access; the empty cursor keeps PROJECTION's column names so index lookups still resolve.
        if (!permissionManager.hasSms()) return MatrixCursor(PROJECTION)
        // Position is a date bound passed as a selection argument: getCursor's 0 returns every row
        // with a positive date, while a later value, such as the last date already read, returns
        // only newer rows.
        return context.contentResolver.query(Telephony.Sms.CONTENT_URI, PROJECTION,
            "${Telephony.Sms.DATE} > ?", arrayOf(position.toString()), "${Telephony.Sms.DATE} asc")
            ?: MatrixCursor(PROJECTION)
    }

    /**
     * Reads the row at the cursor's current position, so the caller must have moved the cursor
     * onto a row and supplied indexes that match its columns.
     */
    override fun convert(value: Pair2<out Cursor, out MessageCursorSource.MessageColumns>): SmsMessage2 {
        val cursor = value.first
        val columns = value.second
        val message = SmsMessage2()
        // Each call takes a new id from the sequence, so converting the same row twice gives two
        // ids; the provider's _ID is kept apart as the content id.
        message.setId(idSequence.nextId())
        message.writeKey("sms")
        if (columns.idIndex != -1) message.writeContentId(cursor.getLong(columns.idIndex))
        if (columns.threadIdIndex != -1) message.writeTimeSent(cursor.getLong(columns.threadIdIndex))
        // A null address becomes an empty string, while a null body is passed on unchanged.
        if (columns.addressIndex != -1) message.setAddress(cursor.getString(columns.addressIndex) ?: "")
        if (columns.bodyIndex != -1) message.writeHintText(cursor.getString(columns.bodyIndex))
        if (columns.dateIndex != -1) message.setDate(cursor.getLong(columns.dateIndex))
        if (columns.dateSentIndex != -1) message.writeTimestamp(cursor.getLong(columns.dateSentIndex))
        // For read, seen and locked, any nonzero integer means true and 0 means false.
        if (columns.readIndex != -1) message.writeRead(cursor.getInt(columns.readIndex) != 0)
        message.writeStarred(message.checkRead())
        if (columns.seenIndex != -1) message.writeSeen(cursor.getInt(columns.seenIndex) != 0)
        if (columns.lockedIndex != -1) message.writeLocked(cursor.getInt(columns.lockedIndex) != 0)
        if (columns.subIdIndex != -1) message.writeSimSlot(cursor.getInt(columns.subIdIndex))
        if (columns.typeIndex != -1) message.writeBoxType(cursor.getInt(columns.typeIndex))
        if (columns.errorCodeIndex != -1) message.writeErrorCode(cursor.getInt(columns.errorCodeIndex))
        return message
    }

    companion object {
        private val PROJECTION = arrayOf(
            Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY,
            Telephony.Sms.DATE, Telephony.Sms.DATE_SENT, Telephony.Sms.READ, Telephony.Sms.SEEN,
            Telephony.Sms.LOCKED, Telephony.Sms.SUBSCRIPTION_ID, Telephony.Sms.TYPE,
            Telephony.Sms.STATUS, Telephony.Sms.ERROR_CODE
        )
    }
}
