package unnamed

import android.net.Uri

/**
 * A file the user attached to a message being composed, by its content URI.
 */
class Attachment2(val uri: Uri? = null)
