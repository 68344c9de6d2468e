package unnamed

/** A list field of a stored object: a RealmList. */
typealias ObjectList<T> = io.realm.RealmList<T>
