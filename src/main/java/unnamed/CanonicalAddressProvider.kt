/*
 * Reads the mms-sms canonical-addresses table through the content resolver, by id, by address, or
 * all rows, and maps a row to a ConversationAddress.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri

class CanonicalAddressProvider(private val context: Context, private val permissionManager: PermissionChecker) : CursorQuery {

    override fun queryById(id: Long): Cursor? = context.contentResolver.query(CANONICAL_ADDRESSES_URI, null,
        "_id = ?", arrayOf(id.toString()), null)

    override fun queryByName(address: String): Cursor? = context.contentResolver.query(CANONICAL_ADDRESSES_URI, null,
        "address = ?", arrayOf(address), null)

    /**
     * Only this query checks the SMS permission; without it the result is null rather than a
     * cursor.
     */
    override fun queryAll(): Cursor? {
        return when (permissionManager.hasSms()) {
            true -> context.contentResolver.query(CANONICAL_ADDRESSES_URI, null,
                null, null, null)
            false -> null
        }
    }

    /**
     * Columns are read by position, 0 as id and 1 as address, because the queries pass a null
     * projection. The timestamp is the current time, not a stored value.
     */
    override fun mapFromCursor(from: Cursor): ConversationAddress {
        return ConversationAddress().apply {
            id = from.getLong(0)
            address = from.getString(1)
            setTimestampValue(System.currentTimeMillis())
        }
    }

    companion object {
        internal val CANONICAL_ADDRESSES_URI: Uri = Uri.parse("content://mms-sms/canonical-addresses")
    }
}
