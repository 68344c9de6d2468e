package unnamed

/** A stored object bound to its store, which injects its object context: a RealmObjectProxy. */
typealias ManagedObject = io.realm.internal.RealmObjectProxy
