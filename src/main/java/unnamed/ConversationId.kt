package unnamed

import io.realm.RealmObject

/** A conversation's id as a stored record of its own. */
open class ConversationId(var id: Long = 0) : RealmObject()
