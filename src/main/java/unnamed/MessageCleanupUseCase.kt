package unnamed

import com.galsavik.messages.JioMessageApplication

class MessageCleanupUseCase
constructor(
        private val conversationRepo: ConversationApi,
        private val messageRepo: MessageRepository,
        private val notificationManager: NotificationManager2
) : UseCase<MessageCleanupUseCase.Params>() {

    override fun buildObservable2(params: Params): io.reactivex.Flowable<*> {
        return io.reactivex.Flowable.just(params.messageIds.toLongArray())
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext { messageIds ->
                    messageRepo.deleteMessages(*messageIds)
                }
                .doOnNext {
                    // When threadId is null, both the unpin and the notification cancel are
                    // skipped; message deletion still runs for every id.
                    params.threadId?.let { conversationRepo.unpinConversations(it) }
                }
                .doOnNext {
                    params.threadId?.let { notificationManager.cancel(it, null, false) }
                }
    }

    data class Params(
            val messageIds: List<Long>,
            val threadId: Long?
    )

}
