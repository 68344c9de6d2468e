package unnamed

/**
 * Returns the conversation untouched. The Int argument is not read.
 */
class ThirdMessageSelector : BiFunction<Int, Conversation, Conversation> {
    override fun apply(integer: Int, conversation: Conversation): Conversation = conversation
}
