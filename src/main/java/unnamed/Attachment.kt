package unnamed

import io.realm.RealmObject

/**
 * One MMS part of a stored message: its part id in the telephony provider and its MIME type.
 */
open class Attachment : RealmObject() {
    var id: Long = 0
    var type: String = ""
}
