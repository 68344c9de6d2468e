package unnamed

/** A live query result over the store (RealmResults). */
typealias Flow<T> = io.realm.RealmResults<T>
