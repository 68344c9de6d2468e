/*
 * Holds thread id, selected conversation, title and a mutable error flag.
 */
package unnamed

data class BroadcastState(
        var hasError: Boolean = false,
        val threadId: Long = 0L,
        val selectedConversation: Conversation? = null,
        val title: String = "")
