package unnamed

import com.galsavik.messages.JioMessageApplication

/**
 * MarkSentUseCase — use case for marking a message as sent.
 */
class MarkSentUseCase(
    private val messageRepo: MessageRepository
) : UseCase<Long>() {
    companion object {
        /**
         * The Unit argument is ignored; only the message id reaches markSent.
         */
        fun onMarkSent(useCase: MarkSentUseCase, l: Long, unit: Unit) {
            useCase.messageRepo.markSent(l)
        }
    }

    /**
     * params is the id of the message to mark as sent.
     */
    override fun buildObservable(params: Long): ik0<*> = buildMarkSent(params)

    fun buildMarkSent(messageId: Long): ik0<Unit> =
        ik0.p(Unit)
            .z(uu2.b(JioMessageApplication.getExecutor()))
            .i { unit -> onMarkSent(this, messageId, unit) }
}
