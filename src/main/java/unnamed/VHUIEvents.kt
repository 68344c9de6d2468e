package unnamed

/** Posted on EventBus when a hidden (chat-bot banner) message has been received and stored. */
class VHUIEvents
