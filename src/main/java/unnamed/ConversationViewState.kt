package unnamed

/** The state a ConversationViewContract view renders; its views read nothing from it yet. */
class ConversationViewState
