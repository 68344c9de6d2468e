package unnamed

/** The sticker and message store: the same object as RealmRepository. */
typealias DatabaseHelper = RealmRepository
