package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * A chat message the RCS stack reports undelivered (status 4, RcsRegistrationManager.setRcsStatus):
 * params is the message's id; the message is marked failed with that code.
 */
class DeliveryErrorStatus(private val messageRepo: MessageRepository) : UseCase<String>() {
    override fun buildObservable(params: String): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { messageRepo.markFailedWithError(it.toLong(), FAILED_DELIVERY) }

    companion object {
        const val FAILED_DELIVERY = 4
    }
}
