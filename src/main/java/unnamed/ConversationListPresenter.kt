/*
 * Drives the conversation list screen by turning the view's intent streams and RxBus events into
 * use-case calls (delete, block, mark read or unread, message cleanup) and into reductions of a
 * shared MainState. Streams that need the current state read it from stateSubject through
 * withLatestFrom, so they act only after a state has been emitted. Each subscription goes into
 * disposables, so all of them end when that container is cleared. super.bind runs first in bind,
 * and every call to bind also starts a contact sync.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galsavik.messages.R
import com.galsavik.messages.util.EventTracker2
import com.galsavik.messages.util.RetrofitClient
import com.google.gson.JsonObject as ValueProvider
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom

class ConversationListPresenter(
    private val conversationRepo: ConversationApi,
    private val deleteConversations: DeleteConversationsUseCase,
    private val deleteMessages: MessageCleanupUseCase,
    private val markRead: ThreadsCleanupUseCase,
    private val markUnread: MarkUnreadUseCase,
    private val markBlocked: MarkBlockedUseCase,
    private val screenShower: IntentNavigator,
    private val prefs: AppPrefs,
    private val syncContacts: ContactSyncWorker,
    private val chatReceiveSms: ReceiveSmsUseCase,
    private val messageRepo: MessageRepository,
    private val analyticsHelper: EventTracker2
) : BaseMviPresenter<ThreadListView, MainState>(MainState(page = ConversationMessage())) {

    /**
     * deleteConversations is added to disposables at construction, so its lifetime follows the
     * presenter's container rather than any single bind.
     */
    init {
        deleteConversations.addTo(disposables)
    }
    override fun bind(view: ThreadListView) {
        super.bind(view)
        view.observeRange()
            .subscribe { pair ->
                handleSwipe(pair)
            }
            .addTo(disposables)
        view.observeRefresh()
            .subscribe {handleCompose(it) }
            .addTo(disposables)
        // Clears the selection only when the page is a ConversationMessage with at least one item
        // selected; otherwise the event has no effect.
        view.getSelectionState()
            .withLatestFrom(stateSubject, BiFunction<Unit, MainState, Unit> { _, state ->
                if (state.page is ConversationMessage && state.page.selected > 0) {
                    view.clearSelection()
                }
            })
            .subscribe()
            .addTo(disposables)
        // Each menu item id is paired with the latest id list; a click that arrives before
        // observeIds has emitted anything is dropped by withLatestFrom.
        view.observeCount()
            .withLatestFrom(view.observeIds(), BiFunction<Int, List<Long>, Unit> { itemId, ids ->
                handlePersonalItemAction(itemId, view, ids)
            })
            .subscribe()
            .addTo(disposables)
        view.observeIds()
            .withLatestFrom(stateSubject, BiFunction<List<Long>, MainState, Unit> { ids, state ->
                updateSelection(ids, state)
            })
            .subscribe()
            .addTo(disposables)

        view.observeSelectedIds()
            .subscribe { ids ->
                onConfirmDelete(view, ids)
            }
            .addTo(disposables)
        view.observeSelection()
            .subscribe { id ->
                onDeleteMessage(view,id)
            }
            .addTo(disposables)
        // Passes the unread count together with the current message count, so the view can scroll
        // within the list's bounds.
        view.observeUnread()
            .withLatestFrom(stateSubject) { unreadCount, state ->
                view.scrollTo(unreadCount, state.messages.size)
            }
            .subscribe()
            .addTo(disposables)

        view.observeMessages()
            .subscribe {
                onRefreshOtpBotMessage(it)
            }
            .addTo(disposables)
        // If items are selected, the selection is cleared; on any other page the page resets to a
        // fresh ConversationMessage; only an unselected ConversationMessage page gets hasError set
        // to true.
        view.observeDelete()
            .withLatestFrom(stateSubject) { _, state ->
                when {
                    state.page is ConversationMessage && state.page.selected > 0 -> {
                        view.clearSelection()
                    }
                    state.page !is ConversationMessage -> {
                        reduceState(ResetSelectionReducer)
                    }
                    else -> {
                        reduceState(EnableLoadingReducer)
                    }
                }
            }
            .subscribe()
            .addTo(disposables)
        RxBus.listen(ReceiveSmsEvent::class.java)
            .subscribe { handleReceivedEvent(view,it) }
            .addTo(disposables)
        RxBus.listen(MessageEvent::class.java)
            .subscribe { handleMessageEvent(it) }
            .addTo(disposables)
        // Runs again on every bind, not once per presenter.
        syncContacts.execute(Unit)
    }

    /**
     * The LiveData starts with no value; only fetchCdnConfig, which receives this same instance,
     * can set one.
     */
    fun createConversationLiveData(context: Context): LiveData<ValueProvider> {
        val conversationCdnLiveData = MutableLiveData<ValueProvider>()
        RetrofitClient.fetchCdnConfig(conversationCdnLiveData,prefs,context,chatReceiveSms)
        return conversationCdnLiveData
    }
    /**
     * R.id.delete deletes nothing here; it hands the ids back to the view with false. Ids matched
     * by no branch do nothing.
     */
    private fun handlePersonalItemAction(itemId: Int, view: ThreadListView, ids: List<Long>) {
        when (itemId) {
            R.id.blockContact ->{
                markBlocked.execute(ids)
                view.clearSelection()
                analyticsHelper.trackScreenView(EventTracker2.ScreenName.CONTACT_BLOCK.name)
            }
            R.id.delete -> view.updateSelection(ids,false)
            R.id.read -> {
                markRead.execute(ids)
                view.clearSelection()
            }
            R.id.unread -> {
                markUnread.execute(ids)
                view.clearSelection()
            }
        }
    }
    private fun updateSelection(ids: List<Long>, jh: MainState) {
        val conversations = ids.mapNotNull { conversationRepo.getConversation(it) }
        // Starred conversations count -1 and the rest +1. For example, two starred and one
        // unstarred sum to -1, so markRead is false, while one of each sums to 0 and gives true,
        // as an empty list does.
        val isUnread = conversations.sumOf { (if (it.isStarred) -1 else 1).toInt() } >= 0

        val size = ids.size

        (jh.page as? ConversationMessage)?.let { oldState ->
            val newState = oldState.copy(
                markRead = isUnread,
                selected = size
            )
            // selected counts every id, including ids that getConversation could not find. Nothing
            // changes unless the page is a ConversationMessage.
            reduceState { it.copy(page = newState.copy(markRead = isUnread, selected = size)) }
        }
    }
    /**
     * The conversations are deleted before the state is reset and the selection cleared.
     */
    private fun onConfirmDelete(view:ThreadListView,list: List<Long>) {
        deleteConversations.execute(list)
        reduceState(ClearDeleteStateReducer)
        view.clearSelection()
    }
    private fun onDeleteMessage(view: ThreadListView, it: Long) {
        val message = messageRepo.getMessage(it)
        // If the message is not found, readTimeSent is passed as null.
        deleteMessages.execute(MessageCleanupUseCase.Params(listOf(it), message?.readTimeSent()))
        reduceState(ClearStateReducer)
        view.clearSelection()
    }
    /**
     * Replaces the whole state, so every field except messages goes back to its default.
     */
    private fun onRefreshOtpBotMessage(list: List<SmsMessage2>) {
        reduceState { state ->
            MainState(messages=list as MutableList<SmsMessage2>)
        }
    }
    /**
     * Ignores the current state and returns defaults, as ClearDeleteStateReducer also does.
     */
    object ClearStateReducer : (MainState) -> MainState {
        override fun invoke(currentState: MainState): MainState {
            return MainState(hasError = false)
        }
    }

    object ClearDeleteStateReducer : (MainState) -> MainState {
        override fun invoke(currentState: MainState): MainState {
            return MainState(hasError = false)
        }
    }

    /**
     * Keeps every other field and replaces only the page, which drops the selection count and read
     * flag.
     */
    object ResetSelectionReducer : (MainState) -> MainState {
        override fun invoke(currentState: MainState): MainState {
            return currentState.copy(page = ConversationMessage())
        }
    }

    object EnableLoadingReducer : (MainState) -> MainState {
        override fun invoke(currentState: MainState): MainState {
            // Keeps everything else and sets hasError to true.
            return currentState.copy(hasError = true)
        }
    }
    private fun handleSwipe(pair: Pair<Long, Int>) {
        val threadId = pair.first
        val direction = pair.second

        // Direction 8 is a right swipe; each side has its own configured action
        val action =
            if (direction == 8) prefs.rightSwipeType.get() else prefs.leftSwipeType.get()

        // 1 = delete, 2 = block, 3 = mark read
        when (action) {
            // A swipe goes through the same list-based use cases as a bulk selection, using a
            // one-element list. Any other action value does nothing.
            1 -> deleteConversations.execute(listOf(threadId))
            2 -> markBlocked.execute(listOf(threadId))
            3 -> markRead.execute(listOf(threadId))
        }
    }

    /**
     * lh is unused; every refresh emission opens the compose screen.
     */
    private fun handleCompose(lh: Unit) {
       screenShower.composeMessage()

    }

    /**
     * setBulkMode runs for every event, but the inbox reloads only when isOtp is true, and then
     * the whole state is replaced by a state that holds only those messages.
     */
    private fun handleReceivedEvent(view: ThreadListView, wh: ReceiveSmsEvent) {
        RcsRegistrationManager.Companion.logDebug()
        view.setBulkMode(wh.isOtp,wh.promo)
        if(wh.isOtp) {
            val inboxOtpBotConversation =
                conversationRepo.observeInbox()
            val messages = conversationRepo.mapToMessages(inboxOtpBotConversation)
            reduceState { state ->
                val newState = MainState(messages = messages.toMutableList())
                newState
            }
        }

    }

    /**
     * vh is never read; every MessageEvent reloads the inbox and replaces the state in the same
     * way as an OTP receive event.
     */
    private fun handleMessageEvent(vh: MessageEvent) {
            val inboxOtpBotConversation =
                conversationRepo.observeInbox()
            val messages = conversationRepo.mapToMessages(inboxOtpBotConversation)
            reduceState { state ->
                val newState = MainState(messages = messages.toMutableList())
                newState
            }

    }
}
