/*
 * Copies the state with subscription replaced by the given Conversation2.
 */
package unnamed

class SetThreadState( private val subscription: Conversation2) : ValueMapper<SmsState, SmsState> {
    override fun invoke(newState: SmsState): SmsState = newState.copy(subscription = subscription)
}
