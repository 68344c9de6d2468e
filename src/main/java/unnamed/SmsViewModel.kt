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
    address: String?,
    val threadId: Long,
    body: String?,
    sharedMedia: List<Uri>?,
    subject: String?,
    context: Context,
    val activeConversationManager: ActiveConversationManager,
    contactFilter: ContactFilter,
    conversationSource: ConversationSource,
    conversationRepo: ConversationApi,
    deleteMessages: MessageCleanupUseCase,
    deleteConversations: DeleteConversationsUseCase,
    val markRead: ThreadsCleanupUseCase,
    val messageDetailsFormatter: MessageDetailsBuilder,
    val messageRepo: MessageRepository,
    val screenShower: IntentNavigator,
    permissionManager: PermissionChecker,
    val prefs: AppPrefs,
    smsStatus: SmsStatusUseCase,
    resendSms: ResendSmsUseCase,
    sendMessage: SendMessageUseCase,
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
}
