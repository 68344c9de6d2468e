package unnamed

// The message events ChatMessageRepository posts are ChatEvent under other names: each carries the
// message and its status name (Read, Delivered, Failed, Replied, Sent).
typealias StatusChangedEvent = ChatEvent
typealias RepliedEvent = ChatEvent
typealias SentMessageEvent = ChatEvent
typealias FailedMessageEvent = ChatEvent
