/*
 * Runs a contact sync about two seconds after subscription on the application's executor. It then
 * posts a ContactSyncEvent and emits how many whole seconds passed since the start time, delay
 * included. An exception while posting the event is logged, not passed downstream.
 */
package unnamed

import android.util.Log
import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class ContactSyncWorker constructor(private val syncManager: SyncManager) :
    UseCase<Unit>() {


    override fun buildObservable(params: Unit): Flowable<Long> {
        return Flowable.just(System.currentTimeMillis())
            .delay(2000, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { syncManager.syncContacts() }
            .doOnNext {
                try{
                    RcsRegistrationManager.getSyncLogTag()
                    EventBus.post(ContactSyncEvent(true))
                }catch (e : Exception){
                    Log.e(RcsRegistrationManager.getSyncLogTag(), "exception on ContactSync event $e", e)
                }
            }
            .map { System.currentTimeMillis() - it }
            .map { TimeUnit.MILLISECONDS.toSeconds(it) }

    }
}
