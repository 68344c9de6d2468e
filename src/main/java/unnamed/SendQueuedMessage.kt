package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Sends the chat messages queued while RCS was not registered (RcsRegistrationManager, after a
 * registration).
 */
class SendQueuedMessage(private val messageRepo: MessageRepository) : UseCase<Unit>() {
    override fun buildObservable(params: Unit): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { messageRepo.sendQueuedMessages2() }
}
