/*
 * Copies the state with remaining set to the given position and messageCount set to the list's
 * size.
 */
package unnamed

class SetMessagesState(
    private val position: Int, private val messages: List<SmsMessage2>
) : ValueMapper<SmsState, SmsState> {
    override fun invoke(state: SmsState): SmsState =
        state.copy(remaining = position, messageCount = messages.size)
}
