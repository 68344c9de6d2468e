package unnamed

/** A list field of a stored object (recipients, contacts): a RealmList. */
typealias ManagedList<T> = io.realm.RealmList<T>
