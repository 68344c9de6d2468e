package unnamed

import android.content.Context
import android.provider.Telephony

/**
 * Helpers of the RCS registration: whether this app may run RCS, where the stack keeps its
 * profile files, and the stored config-sync flag.
 */
object RcsUtils {
    // RCS runs only while this app is the default SMS app.
    @JvmStatic
    fun isRcsSupported(context: Context): Boolean =
        Telephony.Sms.getDefaultSmsPackage(context) == context.packageName

    // The stack's profile and config files live in the app's files directory.
    @JvmStatic
    fun getProfilePath(context: Context): String = context.filesDir.absolutePath

    @JvmStatic
    fun setConfigFetched(prefs: AppPrefs, fetched: Boolean) {
        prefs.rcsConfigSynced.set(fetched)
    }
}
