package unnamed

import io.reactivex.Flowable

/**
 * UnblockListener — clears the stored blocked flag of each given conversation (the store's
 * markThreadsUnread), the counterpart of MarkBlockedUseCase; BlockedContactsAdapter runs it with the
 * unblocked row's id.
 */
class UnblockListener(
    private val conversationRepo: ConversationApi
) : UseCase<List<Long>>() {

    override fun buildObservable(params: List<Long>): Flowable<*> =
        Flowable.just(params.toLongArray())
            .doOnNext { threadIds -> RealmRepository.markThreadsUnread(*threadIds) }
}
