package unnamed

// The store ConversationRepositoryImpl writes through is the Realm repository under another name.
typealias TransactionStore = RealmRepository
