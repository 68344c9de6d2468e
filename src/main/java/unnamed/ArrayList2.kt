package unnamed

import io.realm.RealmList

// Realm's list under the name the message and contact models use.
typealias ArrayList2<E> = RealmList<E>
