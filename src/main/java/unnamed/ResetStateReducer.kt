/*
 * Returns a copy of the SmsState with three flags set to false and all other fields kept.
 */
package unnamed

object ResetStateReducer: (SmsState) -> SmsState {
    override fun invoke(state: SmsState): SmsState {
        return state.copy(
            isModalShowing = false,
            hasUnreadMessages = false,
            isVideoPlaying = false
        )
    }
}
