/*
 * Use case whose flow emits one Unit, subscribed on the application executor. On that emission it
 * passes params.id and params.resultCode to messageRepo.updateResult.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication

class SmsStatusUseCase constructor(val messageRepo: MessageRepository) :
    UseCase<SmsStatusUseCase.Params>() {
    override fun build(params: Params): io.reactivex.Flowable<Unit> {
        return io.reactivex.Flowable.just(Unit).subscribeOn(
            io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { messageRepo.updateResult(params.id, params.resultCode) }
    }

    data class Params (
        val id: Long,
        val resultCode: Int
    )

}
