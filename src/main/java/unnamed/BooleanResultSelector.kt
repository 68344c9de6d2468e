/*
 * Combines a Boolean with a conversation by ignoring the Boolean and returning the conversation
 * unchanged.
 */
package unnamed

class BooleanResultSelector : BiFunction<Boolean, Conversation, Conversation> {
    override fun apply(b: Boolean, conversation: Conversation): Conversation = conversation
}
