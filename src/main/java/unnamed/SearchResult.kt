package unnamed

/**
 * Class to hold the data that was found in a message.
 */
data class SearchResult(
    val query: String,
    val conversation: Conversation?,
    val messages: Int = 0,
    val snippet: String? = null,
    val cont:Int = 0,
    val contact:Contact? = null
)
