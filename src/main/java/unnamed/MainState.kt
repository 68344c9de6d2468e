package unnamed

/**
 * What the inbox shows: the page (with its selection), the messages of the list and whether
 * loading failed.
 */
data class MainState(
    val page: ContextualBase = ConversationMessage(),
    val messages: MutableList<SmsMessage2> = mutableListOf(),
    val hasError: Boolean = false
)
