package unnamed

import com.galsavik.messages.JioMessageApplication

class ResetComposeStatusUseCase
constructor(val messageRepo: MessageRepository) :
   UseCase<Unit>() {
    // Unit params carry nothing; the reset goes into the chain built with
    // JioMessageApplication.getExecutor().
    override fun build(params: Unit): io.reactivex.Flowable<*> {
        return io.reactivex.Flowable.just(Unit).subscribeOn(
           io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext { messageRepo.syncConversations() }
    }
}
