package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Marks a sent SMS as failed when its delivery report says so (SDR), with the report's result code.
 */
class MarkDeliveryFailedUseCase(private val messageRepo: MessageRepository) : UseCase<MarkDeliveryFailedUseCase.Params>() {
    override fun buildObservable(params: Params): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { messageRepo.markFailed2(it.id, it.resultCode) }

    data class Params(val id: Long, val resultCode: Int)
}
