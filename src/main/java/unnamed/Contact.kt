package unnamed

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Open, with a default for every field, so Realm can subclass it and build it without arguments.
 */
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
) : RealmObject()
