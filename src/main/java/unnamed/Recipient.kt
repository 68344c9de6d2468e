package unnamed

/** A conversation's recipient: the ConversationAddress that Conversation's recipient accessors take. */
typealias Recipient = ConversationAddress
