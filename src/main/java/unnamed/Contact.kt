/*
 * Realm-stored contact with phone numbers, names, a bot id, a favourite flag and a description.
 * Every property has a default, which gives the no-argument constructor Realm needs, and the class
 * stays open so Realm can subclass it. The read properties and the assign and update methods only
 * forward to the stored fields without checks, so an empty string or null is stored as given.
 */
package unnamed

import io.realm.RealmList
import io.realm.RealmObject

open class Contact(
    var lookupKey: String = "",
    var numbers: RealmList<PhoneNumber> = RealmList(),
    var name: String = "",
    var timestamp: Long = 0L,
    var id: String = "",
    var nickname: String = "",
    var botid: String = "",
    var favorite: Boolean = false,
    var description: String? = null
) : RealmObject() {

    // The names the callers read and write; each reaches the stored field above, which the
    // queries name ("name", "id", "lookupKey").
    val numbersList: RealmList<PhoneNumber>
        get() = numbers

    /**
     * Reads and writes name, the same field that assignName writes.
     */
    var nameText: String
        get() = name
        set(value) {
            name = value
        }

    val lookupKeyText: String
        get() = lookupKey

    val idText: String
        get() = id

    val botIdText: String
        get() = botid

    val isFavoriteFlag: Boolean
        get() = favorite

    val descriptionText: String?
        get() = description

    fun assignName(value: String) {
        name = value
    }

    fun assignLookupKey(value: String) {
        lookupKey = value
    }

    fun assignId(value: String) {
        id = value
    }

    fun assignNumbers(value: RealmList<PhoneNumber>) {
        numbers = value
    }

    fun assignBotId(value: String) {
        botid = value
    }

    fun updateFavorite(value: Boolean) {
        favorite = value
    }

    /**
     * description is the only nullable field, so null clears it.
     */
    fun updateDescription(value: String?) {
        description = value
    }
}
