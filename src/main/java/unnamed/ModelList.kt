package unnamed

/** A list field of a stored object: a RealmList. */
typealias ModelList<T> = io.realm.RealmList<T>
