/*
 * Maps an SmsState to a copy with every field left unchanged.
 */
package unnamed

object ResetChipStateReducer: (SmsState) -> SmsState {
    override fun invoke(state: SmsState): SmsState {
        return state.copy()
    }
}
