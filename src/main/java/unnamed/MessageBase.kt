package unnamed

/** The base class of stored objects (Conversation): a RealmObject. */
typealias MessageBase = io.realm.RealmObject
