/*
 * Builds a one-item stream that, on the application's executor, deletes the given messages and,
 * when a thread id is given, unpins that conversation and cancels its notification. The three
 * doOnNext steps run in order on the single emitted array. If one throws, the later steps are
 * skipped and the error goes to the subscriber.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import com.galsavik.messages.JioMessageApplication

class MessageCleanupUseCase
constructor(
        private val conversationRepo: ConversationApi,
        private val messageRepo: MessageRepository,
        private val notificationManager: NotificationManager2
) : UseCase<MessageCleanupUseCase.Params>() {

    override fun buildObservable(params: Params): Flowable<*> {
        return Flowable.just(params.messageIds.toLongArray())
                .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext { messageIds ->
                    messageRepo.deleteMessages(*messageIds)
                }
                .doOnNext {
                    params.threadId?.let { conversationRepo.unpinConversations(it) }
                }
                .doOnNext {
                    params.threadId?.let { notificationManager.cancel(it) }
                }
    }

    data class Params(
            val messageIds: List<Long>,
            val threadId: Long?
    )

}
