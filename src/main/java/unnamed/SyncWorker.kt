package unnamed

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * WorkManager worker of the message sync; the graph injects what it runs with.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        ComponentHolder.component.inject(this)
        return Result.success()
    }
}
