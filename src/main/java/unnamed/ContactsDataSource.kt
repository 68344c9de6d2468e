package unnamed

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * ContactsDataSource — reads the phone-number rows of the contacts provider; each row becomes a
 * Contact with its lookup key, display name and the one number of the row.
 */
class ContactsDataSource(
    private val context: Context,
    private val permissionManager: PermissionManager,
    private val rxPrefs: RxSharedPreferences
) : ContactCursorProvider {

    /**
     * Returns null without the contacts permission.
     */
    override fun getContactsCursor(): Cursor? {
        return when (permissionManager.hasContacts()) {
            true -> context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                null, null, null)
            false -> null
        }
    }

    /**
     * Column indexes follow the order of PROJECTION.
     */
    override fun convert(value: Cursor): Contact {
        val contact = Contact()
        contact.lookupKey = value.getString(0) ?: ""
        contact.name = value.getString(3) ?: ""
        contact.id = contact.lookupKey
        contact.timestamp = System.currentTimeMillis()
        contact.numbers.add(PhoneNumber(value.getString(1) ?: "",
            ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, value.getInt(2), "").toString()))
        return contact
    }

    companion object {
        private val PROJECTION = arrayOf(
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        )
    }
}
