package unnamed

import com.galsavik.messages.JioMessageApplication

class UpdateResultUseCase constructor(val messageRepo: MessageRepository) :
    UseCase<UpdateResultUseCase.Params>() {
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
