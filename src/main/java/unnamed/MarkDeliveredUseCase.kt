package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Marks a sent SMS as delivered when its delivery report comes back (SDR); params is the message id.
 */
class MarkDeliveredUseCase(private val messageRepo: MessageRepository) : UseCase<Long>() {
    override fun buildObservable(params: Long): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { messageRepo.markDelivered2(it) }
}
