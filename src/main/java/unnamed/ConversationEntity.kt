/*
 * Realm-stored conversation: thread id, address, read flag defaulting to false.
 */
package unnamed

import io.realm.RealmObject

open class ConversationEntity : RealmObject() {
    var threadId: String? = null
    var address: String? = null
    var read: Boolean = false
}
