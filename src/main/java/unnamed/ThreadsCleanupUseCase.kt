/*
 * Use case that, for a list of thread ids, marks their messages read, unpins the conversations and
 * refreshes each thread's notification, in that order.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ThreadsCleanupUseCase(private val conversationRepo: ConversationApi, private val messageRepo: MessageRepository, private val notificationManager: NotificationManager2) : UseCase<List<Long>>() {
    private fun updateMessages(list: LongArray) {
        messageRepo.markRead(*list)
    }

    private fun updateConversations(list: LongArray) {
        conversationRepo.unpinConversations(*list)
    }

    private fun updateNotifications(list: LongArray) {
        for (threadId in list) {
            notificationManager.update(threadId)
        }
    }

    /**
     * The list is copied to a LongArray when the Observable is built, and the three steps run on
     * the application executor only once it is subscribed. Each step gets the same array, even
     * when it is empty.
     */
    override fun buildObservable(params: List<Long>): Observable<*> {
        return Observable.just(params.toLongArray())
                .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext { threadIds -> updateMessages(threadIds) }
                .doOnNext { threadIds -> updateConversations(threadIds) }
                .doOnNext { threadIds -> updateNotifications(threadIds) }
    }
}
