package unnamed

/** The chat setting the compose screen applies to its state: whether chat is switched on. */
class ChatSettings(val isEnabled: Boolean)
