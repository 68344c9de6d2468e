/*
 * Copies the state with an empty query and searchSelectionPosition reset to -1.
 */
package unnamed

object ClearInputState : ValueMapper<SmsState, SmsState> {
    override fun invoke(state: SmsState): SmsState =
        state.copy(query = "", searchSelectionPosition = -1)
}
