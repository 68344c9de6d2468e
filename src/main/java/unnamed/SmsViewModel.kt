package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.galsavik.messages.util.EventTracker2
import io.reactivex.subjects.BehaviorSubject

/**
 * The compose screen's view model, built by the graph from the screen's intent (address, thread,
 * body, shared media, subject) and the services its click and text handlers act through; the
 * handlers name it ConversationPresenter. The screen state is reduced by updateState.
 */
class SmsViewModel(
    val address: String,
    val threadId: Long,
    val body: String,
    sharedMedia: List<Uri>?,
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
) : ViewModel() {
    val state: BehaviorSubject<SmsState> = BehaviorSubject.createDefault(SmsState())

    // The reducer's result becomes the next state
    fun updateState(reducer: ValueMapper<SmsState, SmsState>) {
        state.value?.let { state.onNext(reducer.map2(it)) }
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
        val subId = state.value?.subscription?.subscriptionId ?: -1
        sendMessage.execute(SendMessageUseCase.Params(subId, threadId, addresses, body))
    }

    /** Sends a failed message again. */
    fun resend(message: SmsMessage2) = resendSms.execute(message)
}
