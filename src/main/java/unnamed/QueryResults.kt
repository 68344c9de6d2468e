package unnamed

/** The live results of a store query: a RealmResults. */
typealias QueryResults<T> = io.realm.RealmResults<T>
