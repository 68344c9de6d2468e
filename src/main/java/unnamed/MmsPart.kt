package unnamed

import io.realm.RealmObject

/**
 * One part of an MMS message in the store: its id and content type (image/..., video/...).
 */
open class MmsPart : RealmObject() {

    var id: Long = 0

    var type: String = ""
}
