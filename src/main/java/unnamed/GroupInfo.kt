package unnamed

/** A stored RCS group (its id, name, phone and email values, version and members): the same class as RealmContact. */
typealias GroupInfo = RealmContact
