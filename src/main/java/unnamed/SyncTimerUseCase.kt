package unnamed

import com.galsavik.messages.JioMessageApplication
import java.util.concurrent.TimeUnit

class SyncTimerUseCase(
        private val syncManager: SyncManager
) : UseCase<Unit>() {

    override fun createObservable(params: Unit): ik0<*> {
        // The result is whole seconds since the start timestamp; toSeconds truncates, so 1999 ms
        // gives 1.
        return ik0.p(System.currentTimeMillis())
                .z(uu2.b(JioMessageApplication.getExecutor()))
                .i { syncManager.sync() }
                .q { System.currentTimeMillis() - it }
                .q { TimeUnit.MILLISECONDS.toSeconds(it) }
    }

}
