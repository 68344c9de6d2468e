/*
 * Saves one RCS configuration to RcsConfigRepository when its flowable is subscribed.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Stores the RCS configuration of a SIP registration (RcsRegistrationManager).
 */
class UpdateRcsConfig : UseCase<RcsConfigEntity>() {
    /**
     * Flowable.just emits the entity once, so each subscription saves it once, on the app
     * executor's thread chosen by subscribeOn.
     */
    override fun buildObservable(params: RcsConfigEntity): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { RcsConfigRepository.saveRcsConfig(it) }
}
