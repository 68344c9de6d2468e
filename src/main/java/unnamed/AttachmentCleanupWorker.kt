package unnamed

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject

/**
 * Background work over message attachments; its attachment manager and preferences come from the
 * graph through InjectionComponent.inject.
 */
class AttachmentCleanupWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    @Inject
    lateinit var attachmentManager: AttachmentManager

    @Inject
    lateinit var preferences: AppPrefs

    override fun doWork(): Result {
        ComponentHolder.component.inject(this)
        return Result.success()
    }
}
