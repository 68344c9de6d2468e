package unnamed

import io.reactivex.Flowable

/**
 * Deletes the given conversations, from the store and the phone's provider, and takes down their
 * notifications.
 */
class DeleteConversationsUseCase(
    private val conversationRepo: ConversationApi,
    private val notificationManager: NotificationManager2
) : UseCase<List<Long>>() {

    override fun buildObservable(params: List<Long>): Flowable<*> =
        Flowable.just(params.toLongArray())
            .doOnNext { threadIds -> conversationRepo.deleteFromProvider(*threadIds) }
            .doOnNext { threadIds -> threadIds.forEach { notificationManager.cancel(it) } }
}
