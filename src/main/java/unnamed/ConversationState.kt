package unnamed

/**
 * State of the broadcast-list screen: the list's conversation id (0 while new), its conversation once
 * loaded, and whether the members were submitted. A submitted state finishes the screen and opens the
 * list's conversation, whose id is the message handed to the navigator.
 */
data class ConversationState(
    val conversationId: Long = 0L,
    val conversation: Conversation? = null,
    val submitted: Boolean = false
) {
    val isFinished: Boolean
        get() = submitted

    val message: Long
        get() = conversationId
}
