package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * A remote party's typing state from the RCS stack (RcsRegistrationManager.handleComposingEvent):
 * stored on its conversation as the compose status (address, typing or not).
 */
class OnComposingEvent(private val messageRepo: MessageRepository) : UseCase<ComposingState>() {
    override fun buildObservable(params: ComposingState): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { state ->
                val status = ConversationEntity()
                status.address = state.getAddress()
                status.read = state.isComposing()
                messageRepo.updateComposeStatus(status)
            }
}
