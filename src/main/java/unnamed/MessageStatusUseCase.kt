/*
 * Emits one Unit on the application's executor and, for it, marks the message with the given id as
 * failed with the result code, then shows a failure notification for that id.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import com.galsavik.messages.JioMessageApplication

class MessageStatusUseCase
constructor(
    private val messageRepo: MessageRepository,
    private val notificationManager: NotificationManager2
) : UseCase<MessageStatusUseCase.Params>() {

    override fun buildObservable(params: Params): Flowable<Unit> {
        return Flowable.just(Unit)
                .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext {
                    messageRepo.markFailed2(params.id, params.resultCode)
                }
                .doOnNext {
                    // Skipped if marking the message throws, since that error ends the stream
                    // first.
                    notificationManager.showFailed(params.id)
                }
    }

    data class Params(
            val id: Long,
            val resultCode: Int
    )

}
