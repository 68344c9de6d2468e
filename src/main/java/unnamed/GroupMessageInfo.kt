package unnamed

/** One recipient of a group or broadcast send before it is stored: the same class as GroupMsgInfoTemp. */
typealias GroupMessageInfo = GroupMsgInfoTemp
