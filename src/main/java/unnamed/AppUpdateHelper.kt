package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * App updates the CDN config asks for: both open the app's store listing; a forced update also
 * closes the screen, since the old version may not be used.
 */
object AppUpdateHelper {
    fun forceUpdate(activity: Activity) {
        openStoreListing(activity)
        activity.finish()
    }

    fun flexibleUpdate(activity: Activity) {
        openStoreListing(activity)
    }

    private fun openStoreListing(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
