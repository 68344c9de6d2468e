package unnamed

import io.reactivex.Flowable

/**
 * Stores a message's new status (sent, delivered, failed, download progress) as the StatusHolder
 * describes it.
 */
class MarkStatusUseCase(private val messageRepo: MessageRepository) : UseCase<StatusHolder>() {

    override fun buildObservable(params: StatusHolder): Flowable<*> =
        Flowable.just(params)
            .doOnNext { holder -> messageRepo.markStatus2(holder) }
}
