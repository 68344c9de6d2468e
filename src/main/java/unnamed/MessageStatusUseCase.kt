package unnamed

import com.galsavik.messages.JioMessageApplication

class MessageStatusUseCase
constructor(
    private val messageRepo: MessageRepository,
    private val notificationManager: NotificationManager2
) : UseCase<MessageStatusUseCase.Params>() {

    override fun buildObservable2(params: Params): ik0<Unit> {
        return ik0.p(Unit)
                .z(uu2.b(JioMessageApplication.getExecutor()))
                .i {
                    // The status is stored before the failure notification for the same id is
                    // shown.
                    messageRepo.setMessageStatus(params.id, params.resultCode)
                }
                .i {
                    notificationManager.showFailed(params.id)
                }
    }

    data class Params(
            val id: Long,
            val resultCode: Int
    )

}
