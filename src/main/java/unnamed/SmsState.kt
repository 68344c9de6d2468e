package unnamed

/**
 * State of the compose screen (ComposeView), changed only through copies by its reducers. Every
 * field has a default, so SmsState() is the initial state. subscription is the SIM the thread
 * sends through; remaining holds the list position and messageCount the size of the list shown.
 */
data class SmsState(
    val hasError: Boolean = false,
    val editingMode: Boolean = false,
    val refresh: Boolean = false,
    val query: String = "",
    val searchSelectionPosition: Int = -1,
    val selectedMessages: Int = 0,
    val remaining: Int = 0,
    val messageCount: Int = 0,
    val subscription: Conversation2? = null,
    val isModalShowing: Boolean = false,
    val hasUnreadMessages: Boolean = false,
    val isVideoPlaying: Boolean = false
)
