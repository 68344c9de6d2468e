package unnamed

/** The unsaved per-recipient records that RealmRepository stores: the same class as GroupMsgInfoTemp. */
typealias GroupMsgSource = GroupMsgInfoTemp
