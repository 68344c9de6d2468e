package unnamed

import androidx.lifecycle.ViewModel

/**
 * The quick-reply screen's (SMSReplyActivity) view model over one thread: its conversation,
 * messages and the use cases that delete, mark read and send; the graph builds it with the thread
 * id of the launching intent.
 */
class SmsReplyViewModel(
    private val threadId: Long,
    private val conversationRepo: ConversationApi,
    private val deleteMessages: MessageCleanupUseCase,
    private val markRead: ThreadsCleanupUseCase,
    private val messageRepo: MessageRepository,
    private val navigator: IntentNavigator,
    private val sendMessage: SendMessageUseCase,
    private val subscriptionManager: SubscriptionManager2
) : ViewModel() {

    val conversation: Conversation? get() = conversationRepo.getConversation(threadId)

    /**
     * Sends the text to the thread's recipients through the SIM of [subId] (-1: the default one), then marks the
     * thread read, as the notification's inline reply (RMR) does.
     */
    fun send(body: String, subId: Int, done: () -> Unit) {
        val addresses = conversation?.recipients?.map { it.address } ?: return
        sendMessage.execute(SendMessageUseCase.Params(subId, threadId, addresses, body)) {
            markRead.execute(listOf(threadId)) { done() }
        }
    }
}
