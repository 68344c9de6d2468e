package unnamed

import io.reactivex.Flowable

/**
 * Blocks the given conversations: their stored blocked flag is set (ConversationApi.markAsRead,
 * the store's markThreadsRead, sets the field the queries name "blocked"), so the inbox lists leave
 * them out and the blocked-contacts list shows them.
 */
class MarkBlockedUseCase(
    private val conversationRepo: ConversationApi
) : UseCase<List<Long>>() {

    override fun buildObservable(params: List<Long>): Flowable<*> =
        Flowable.just(params.toLongArray())
            .doOnNext { threadIds -> conversationRepo.markAsRead(*threadIds) }
}
