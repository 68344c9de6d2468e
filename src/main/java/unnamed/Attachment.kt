package unnamed

import io.realm.RealmObject

/**
 * One MMS part of a stored message: its part id in the telephony provider, its MIME type and,
 * for a text part, its text.
 */
open class Attachment : RealmObject() {
    var id: Long = 0
    var type: String = ""
    var text: String? = null
}
