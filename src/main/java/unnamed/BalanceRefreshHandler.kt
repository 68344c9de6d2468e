/*
 * Handles an event paired with the current state. It always dismisses the compose view first. With
 * selected messages it shows loading; otherwise it marks the active conversation read, when one is
 * set, and applies ClearDraftState.
 */
package unnamed

internal class BalanceRefreshHandler
constructor(private val composeView: ComposeView, private val presenter: ConversationPresenter) :
    BiFunction<Unit, SmsState, Unit> {

    override fun apply(unit: Unit, state: SmsState) {
        composeView.dismiss2()

        if (state.selectedMessages > 0) {
            composeView.showLoading()
        } else {
            presenter.activeConversationManager.value?.let {
                presenter.markRead.execute(listOf(it.toLong()))
            }

            presenter.updateState(ClearDraftState)
        }
    }
}
