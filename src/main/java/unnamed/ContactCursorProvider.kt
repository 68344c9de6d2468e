package unnamed

import android.database.Cursor

/**
 * The phone's contacts as a cursor of phone-number rows, each row mapped to one Contact
 * (ContactsDataSource is the implementation).
 */
interface ContactCursorProvider : Converter<Cursor, Contact> {
    /**
     * The returned cursor may be null, so callers must check it before reading rows.
     */
    fun getContactsCursor(): Cursor?
}
