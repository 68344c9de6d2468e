package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the phone's contacts once, on a background thread at app start, and keeps each contact's photo
 * uri by lookup key in photoUris.
 */
class ContactPhotoProvider(private val context: Context) {

    fun asyncContact() {
        Thread {
            try {
                context.contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.PHOTO_URI),
                    null, null, null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val lookupKey = cursor.getString(0)
                        val photo = cursor.getString(1)
                        if (lookupKey != null && photo != null) {
                            photoUris[lookupKey] = Uri.parse(photo)
                        }
                    }
                }
            } catch (e: SecurityException) {
                // Without the contacts permission (before the user grants it) nothing is read.
            }
        }.start()
    }

    companion object {
        val photoUris = ConcurrentHashMap<String, Uri>()
    }
}
