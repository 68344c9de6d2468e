/*
 * Acts on the first message id. For a hidden conversation it opens message info for the
 * presenter's thread. Otherwise it passes the message's formatted details to setTemplates. Either
 * way it then shows loading.
 */
package unnamed

class DeleteMessageHandler constructor(
    private val composeView: ComposeView,
    private val presenter: ConversationPresenter
) : Function3<Int, List<Long>, Conversation, Unit> {

    override fun invoke(integer: Int, messages: List<Long>, conversation: Conversation) {
        // first() throws NoSuchElementException on an empty list.
        val smsMessage = messages.first()
        if (conversation.isHidden) {
            presenter.screenShower.openMessageInfo(presenter.threadId, smsMessage)
        } else {
            // An id the repository does not return is skipped silently.
            presenter.messageRepo.getMessage(smsMessage)?.let { message ->
                composeView.setTemplates(presenter.messageDetailsFormatter.buildMessageDetails(message))
            }
        }
        composeView.showLoading()
    }
}
