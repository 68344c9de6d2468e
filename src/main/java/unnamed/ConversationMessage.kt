/*
 * Data class with read and selection flags extending ContextualBase.
 */
package unnamed

data class ConversationMessage(
    val markRead: Boolean = false,
    val selected: Int = 0
) : ContextualBase()
