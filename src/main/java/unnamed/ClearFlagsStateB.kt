/*
 * Copies the state with refresh set to false and leaves every other field as it is.
 */
package unnamed

object ClearFlagsStateB : ValueMapper<SmsState, SmsState> {
    override fun invoke(newState: SmsState): SmsState = newState.copy(refresh = false)
}
