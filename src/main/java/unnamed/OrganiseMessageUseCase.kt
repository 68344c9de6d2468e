package unnamed

import com.galsavik.messages.JioMessageApplication
import java.util.concurrent.TimeUnit

/**
 * OrganiseMessageUseCase — runs the message organising step on the application executor
 * and emits how many seconds it took.
 */
class OrganiseMessageUseCase(
    private val organiseMessage: OrganiseMessage
) : UseCase<Unit>() {
    companion object {
        fun onTimerTick(useCase: OrganiseMessageUseCase, l: Long) {
            useCase.organiseMessage.organise()
        }
        fun elapsedSince(startTime: Long) = System.currentTimeMillis() - startTime
        /**
         * Truncates toward zero: 2500 ms gives 2 seconds, 999 ms gives 0.
         */
        fun toSeconds(elapsed: Long) = TimeUnit.MILLISECONDS.toSeconds(elapsed)
    }

    /**
     * The start time is read when buildObservable is called, so elapsed time counts from then.
     */
    override fun buildObservable(params: Unit): io.reactivex.Flowable<*> =
        io.reactivex.Flowable.just(System.currentTimeMillis())
            .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { l -> onTimerTick(this, l) }
            .map { l -> elapsedSince(l) }
            .map { l -> toSeconds(l) }
}
