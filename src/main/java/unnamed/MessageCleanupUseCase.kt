package unnamed

import com.galsavik.messages.JioMessageApplication

class MessageCleanupUseCase
constructor(
        private val conversationRepo: ConversationApi,
        private val messageRepo: MessageRepository,
        private val notificationManager: NotificationManager2
) : UseCase<MessageCleanupUseCase.Params>() {

    override fun buildObservable2(params: Params): ik0<*> {
        return ik0.p(params.messageIds.toLongArray())
                .z(uu2.b(JioMessageApplication.getExecutor()))
                .i { messageIds ->
                    messageRepo.deleteMessages(*messageIds)
                }
                .i {
                    // When threadId is null, both the unpin and the notification cancel are
                    // skipped; message deletion still runs for every id.
                    params.threadId?.let { conversationRepo.unpinConversations(it) }
                }
                .i {
                    params.threadId?.let { notificationManager.cancel(it, null, false) }
                }
    }

    data class Params(
            val messageIds: List<Long>,
            val threadId: Long?
    )

}
