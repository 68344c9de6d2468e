/*
 * Realm-stored phone number with a type and blocked flag; equality compares only the address
 * string.
 */
package unnamed

import io.realm.RealmObject

/**
 * Realm model for a phone number
 */
open class PhoneNumber2(
    var address: String = "",
    var type: String = "",
    var blocked: Boolean = false
) : RealmObject() {

    override fun equals(other: Any?): Boolean {
        return address == (other as PhoneNumber2).address
    }
}
