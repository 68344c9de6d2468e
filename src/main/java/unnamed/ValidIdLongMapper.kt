/*
 * Returns the conversation's id when isValid is true, otherwise null.
 */
package unnamed

object ValidIdLongMapper : ValueMapper<Conversation, Long?> {
    override fun invoke(conversation: Conversation): Long? = (if (conversation.isValid) conversation else null)?.id
}
