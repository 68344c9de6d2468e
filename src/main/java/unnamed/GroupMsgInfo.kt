package unnamed

/** A message's per-recipient record of a group or broadcast send: the same class as ContactMessageRef. */
typealias GroupMsgInfo = ContactMessageRef
