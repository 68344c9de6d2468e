/*
 * Copies the state with hasError set to true and leaves every other field as it is.
 */
package unnamed

object ClearDraftState : ValueMapper<SmsState, SmsState> {
    override fun invoke(newState: SmsState): SmsState = newState.copy(hasError = true)
}
