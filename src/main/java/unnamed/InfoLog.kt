package unnamed

import android.util.Log

// Logs the built message at info level under the app's main tag.
inline fun info(message: () -> Any?) {
    Log.i(RcsRegistrationManager.getLogTag(), message().toString())
}
