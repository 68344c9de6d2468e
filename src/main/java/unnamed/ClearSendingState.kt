/*
 * Copies the state with hasError set to false and leaves every other field as it is.
 */
package unnamed

object ClearSendingState : ValueMapper<SmsState, SmsState> {
    override fun invoke(newState: SmsState): SmsState = newState.copy(hasError = false)
}
