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
    override fun buildObservable(params: Long): io.reactivex.Flowable<*> = buildMarkSent(params)

    fun buildMarkSent(messageId: Long): io.reactivex.Flowable<Unit> =
        io.reactivex.Flowable.just(Unit)
            .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { unit -> onMarkSent(this, messageId, unit) }
}
