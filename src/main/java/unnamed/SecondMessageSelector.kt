/*
 * Ignores the integer and returns the conversation unchanged.
 */
package unnamed

import io.reactivex.functions.BiFunction

class SecondMessageSelector : BiFunction<Int, Conversation, Conversation> {
    override fun apply(integer: Int, conversation: Conversation): Conversation = conversation
}
