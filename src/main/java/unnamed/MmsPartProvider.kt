package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri

class MmsPartProvider(context: Context) : PartRepository, MessageCursorMapper {
    /**
     * One row of the MMS part table: its _id, content type (ct) and text.
     */
    override fun convert(value: Cursor): Attachment {
        val attachment = Attachment()
        attachment.id = value.getLong(value.getColumnIndexOrThrow("_id"))
        attachment.type = value.getString(value.getColumnIndexOrThrow("ct")) ?: ""
        attachment.text = value.getString(value.getColumnIndexOrThrow("text"))
        return attachment
    }

    companion object {
        /**
         * Content URI of the MMS part table in the Android telephony provider.
         */
        val contentUri: Uri = Uri.parse("content://mms/part")
    }
}
