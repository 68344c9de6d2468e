package unnamed

/** Tells the inbox that its messages changed and the list is to be reloaded. */
class MessageEvent
