/*
 * Timer task that, when run, locks the screen orientation of its context, which must be an
 * Activity.
 */
package app.orientation

import android.app.Activity
import android.content.Context
import java.util.TimerTask

class LockOrientationRetryTask(private val context: Context) : TimerTask() {
    override fun run() {
        (context as Activity).requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }
}
