package unnamed

// A conversation's contact entries are BroadcastContacts (MessageInfoActivity copies them into an
// ArrayList<BroadcastContact> and reads id, address and lookupKey).
typealias BaseEntity = BroadcastContact
