package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * The conversation info screen's presenter: shows the thread's name and recipients, or closes the
 * screen (hasError) when the thread has no stored conversation. A name tap opens the name editor
 * and a saved name renames the conversation; block sets the conversation's blocked flag; a
 * confirmed delete deletes it, which closes the screen.
 */
class InfoPresenter(
    private val threadId: Long,
    private val messageRepo: MessageRepository,
    private val conversationRepo: ConversationApi,
    private val deleteConversations: DeleteConversationsUseCase,
    private val navigator: IntentNavigator,
    private val markBlocked: MarkBlockedUseCase
) : MvpPresenter<PresenterContract, InfoState> {

    private val disposables = CompositeDisposable()

    fun bindIntents(view: PresenterContract) {
        disposables.clear()
        render(view)
        view.getNameClicks().subscribe { view.showNameEditor(conversationRepo.getConversation(threadId)?.name.orEmpty()) }
            .addTo(disposables)
        view.getNameChanges().subscribe { name ->
            conversationRepo.renameConversation(threadId, name)
            render(view)
        }.addTo(disposables)
        view.getBlockClicks().subscribe { markBlocked.execute(listOf(threadId)) }.addTo(disposables)
        view.getDeleteClicks().subscribe { view.showDeleteDialog() }.addTo(disposables)
        view.getDeleteRequests().subscribe {
            deleteConversations.execute(listOf(threadId)) { render(view) }
        }.addTo(disposables)
    }

    private fun render(view: PresenterContract) {
        val conversation = conversationRepo.getConversation(threadId)
        view.render(
            if (conversation == null) InfoState(threadId = threadId, hasError = true)
            else InfoState(name = conversation.name, recipients = conversation.recipients, threadId = threadId)
        )
    }

    override fun destroy() {
        disposables.dispose()
    }
}
