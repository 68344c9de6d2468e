package unnamed

import io.reactivex.Flowable

/**
 * Marks the messages of the given conversations unread again.
 */
class MarkUnreadUseCase(
    private val conversationRepo: ConversationApi,
    private val messageRepo: MessageRepository
) : UseCase<List<Long>>() {

    override fun buildObservable(params: List<Long>): Flowable<*> =
        Flowable.just(params.toLongArray())
            .doOnNext { threadIds -> messageRepo.markUnread(*threadIds) }
}
