package unnamed

import android.content.Context
import android.net.Uri
import com.galsavik.messages.R
import com.galsavik.messages.util.EventTracker2
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom

/**
 * The compose screen's view model, built by the graph from the screen's intent (address, thread,
 * body, shared media, subject) and the services its click and text handlers act through; the
 * handlers name it ConversationPresenter. The screen state is reduced by updateState.
 */
class SmsViewModel(
    val address: String,
    val threadId: Long,
    val body: String,
    val sharedMedia: List<Uri>?,
    subject: String?,
    context: Context,
    val activeConversationManager: ActiveConversationManager,
    contactFilter: ContactFilter,
    conversationSource: ConversationSource,
    val conversationRepo: ConversationApi,
    val deleteMessages: MessageCleanupUseCase,
    deleteConversations: DeleteConversationsUseCase,
    val markRead: ThreadsCleanupUseCase,
    val messageDetailsFormatter: MessageDetailsBuilder,
    val messageRepo: MessageRepository,
    val screenShower: IntentNavigator,
    permissionManager: PermissionChecker,
    val prefs: AppPrefs,
    smsStatus: SmsStatusUseCase,
    val resendSms: ResendSmsUseCase,
    val sendMessage: SendMessageUseCase,
    subscriptionManager: SubscriptionManager2,
    val messageIds: IdSequence,
    val sendChatMessage: BroadcastMessageController,
    analyticsHelper: EventTracker2,
    syncContacts: ContactSyncWorker,
    markBlocked: MarkBlockedUseCase,
    markStatus: MarkStatusUseCase,
    composeParams: ComposeParamsUseCase,
    val contactAddedListener: AdLoaderFactory
) : BaseMviPresenter<ComposeView, SmsState>(SmsState()) {

    // The reducer's result becomes the next state
    fun updateState(reducer: ValueMapper<SmsState, SmsState>) = reduceState(reducer)

    /** Renders each state to the screen and joins the screen's intents to their handlers. */
    override fun bind(view: ComposeView) {
        super.bind(view)
        // Back: with no selection the open thread is marked read and the screen closes (ClearDraftState)
        view.observeBackPress().withLatestFrom(stateSubject, BalanceRefreshHandler(view, this)).subscribe().addTo(disposables)
        // Details of the selected message: a broadcast list's message info screen, else its details in the screen
        view.observeCount().filter { it == R.id.details }.withLatestFrom(view.observeSelectedThreads(), view.observeThreadId())
            .subscribe { (item, ids, thread) -> conversationRepo.getConversation(thread)?.let { DeleteMessageHandler(view, this)(item, ids, it) } }
            .addTo(disposables)
        // Taps on a bot message's suggestions and on its chip list: their actions in the thread's conversation
        listOf(view.observeSuggestions() to BotSuggestionClickAction(view, this), view.observeSuggestionsChanged() to BotChipListClickAction(view, this))
            .forEach { (taps, action) ->
                taps.withLatestFrom(stateSubject, view.observeThreadId())
                    .subscribe { (tap, state, thread) -> conversationRepo.getConversation(thread)?.let { action.apply(tap, state, mutableListOf(), it, mutableListOf()) } }
                    .addTo(disposables)
            }
    }

    /**
     * The thread the screen shows: the opener's thread id, else the stored conversation of the
     * address (the phone's thread for it, stored when new), else 0 (no recipient yet).
     */
    fun threadFor(address: String): Long =
        if (threadId != 0L) threadId
        else if (address.isEmpty()) 0L
        else conversationRepo.getConversationByName(address)?.id ?: 0L

    /** Sends the text to the thread's recipients through the state's SIM (-1: the default one). */
    fun send(threadId: Long, addresses: List<String>, body: String) {
        val subId = stateSubject.value?.subscription?.subscriptionId ?: -1
        sendMessage.execute(SendMessageUseCase.Params(subId, threadId, addresses, body))
    }

    /** Sends a failed message again. */
    fun resend(message: SmsMessage2) = resendSms.execute(message)
}
