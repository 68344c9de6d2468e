package unnamed

import android.content.Context

/**
 * Holds what attachment handling needs: the app context, the loader and the attachment repository.
 */
class AttachmentManager(
    val context: Context,
    val loader: AttachmentLoader,
    val repository: DataRepository
)
