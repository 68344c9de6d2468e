package unnamed

import android.telephony.PhoneNumberUtils
import io.realm.RealmObject

open class BroadcastContact(
    var id: Long = 0,
    var name: String = "",
    var address: String = "",
    var isBlocked: Boolean = false,
    var lookupKey: String = ""
) : RealmObject() {

    // Contacts are equal when their addresses are the same phone number.
    override fun equals(other: Any?): Boolean {
        // PhoneNumberUtils compares addresses as numbers, so differently formatted addresses can
        // still match.
        return PhoneNumberUtils.compare(address, (other as BroadcastContact).address)
    }
}
