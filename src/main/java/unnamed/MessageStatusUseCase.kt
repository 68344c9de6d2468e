package unnamed

import com.galsavik.messages.JioMessageApplication

class MessageStatusUseCase
constructor(
    private val messageRepo: MessageRepository,
    private val notificationManager: NotificationManager2
) : UseCase<MessageStatusUseCase.Params>() {

    override fun buildObservable2(params: Params): io.reactivex.Flowable<Unit> {
        return io.reactivex.Flowable.just(Unit)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext {
                    // The status is stored before the failure notification for the same id is
                    // shown.
                    messageRepo.setMessageStatus(params.id, params.resultCode)
                }
                .doOnNext {
                    notificationManager.showFailed(params.id)
                }
    }

    data class Params(
            val id: Long,
            val resultCode: Int
    )

}
