/*
 * Runs one sync on the application executor and emits its duration in whole seconds.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import java.util.concurrent.TimeUnit

class SyncStarter(
        private val syncManager: SyncManager
) : UseCase<Unit>() {

    override fun createObservable(params: Unit): io.reactivex.Flowable<*> {
        // The start time is taken when createObservable is called, not on subscribe. toSeconds
        // truncates, so 1999 ms emits 1.
        return io.reactivex.Flowable.just(System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext { syncManager.sync() }
                .map { System.currentTimeMillis() - it }
                .map { TimeUnit.MILLISECONDS.toSeconds(it) }
    }

}
