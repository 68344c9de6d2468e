/*
 * Copies the state with refresh set to true and leaves every other field as it is.
 */
package unnamed

object ClearFlagsState : ValueMapper<SmsState, SmsState> {
    override fun invoke(newState: SmsState): SmsState = newState.copy(refresh = true)
}
