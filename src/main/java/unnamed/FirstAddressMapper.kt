/*
 * Maps a conversation to its first recipient, or to null when it has none.
 */
package unnamed

object FirstAddressMapper : ValueMapper<Conversation, ConversationAddress?> {
    override fun invoke(conversation: Conversation): ConversationAddress? = conversation.recipients.firstOrNull()
}
