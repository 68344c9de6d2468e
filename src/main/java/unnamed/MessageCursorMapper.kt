package unnamed

import android.database.Cursor

/**
 * Interface for mapping cursor rows to attachments
 */
interface MessageCursorMapper : Converter<Cursor, Attachment>
