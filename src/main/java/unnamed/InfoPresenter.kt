package unnamed

/**
 * The conversation info screen's presenter: shows the thread's name and recipients, or closes the
 * screen (hasError) when the thread has no stored conversation.
 */
class InfoPresenter(
    private val threadId: Long,
    private val messageRepo: MessageRepository,
    private val conversationRepo: ConversationApi,
    private val deleteConversations: DeleteConversationsUseCase,
    private val navigator: IntentNavigator
) : MvpPresenter<PresenterContract, InfoState> {

    fun bindIntents(view: PresenterContract) {
        val conversation = conversationRepo.getConversation(threadId)
        view.render(
            if (conversation == null) InfoState(threadId = threadId, hasError = true)
            else InfoState(name = conversation.name, recipients = conversation.recipients, threadId = threadId)
        )
    }
}
