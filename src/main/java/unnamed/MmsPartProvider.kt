package unnamed

import android.content.Context
import android.net.Uri

class MmsPartProvider(context: Context) : PartRepository {
    companion object {
        /**
         * Content URI of the MMS part table in the Android telephony provider.
         */
        val contentUri: Uri = Uri.parse("content://mms/part")
    }
}
