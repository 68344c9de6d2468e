package unnamed

import android.util.Log

private const val LOG_TAG = "Messages"

/** Logs this text at debug level. */
fun String.debug() {
    Log.d(LOG_TAG, this)
}

/** Logs this text at verbose level. */
fun String.verbose() {
    Log.v(LOG_TAG, this)
}
