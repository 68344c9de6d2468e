package unnamed

/**
 * App-wide constants: the log tag of the analytics helpers.
 */
object AppConstants {
    const val TAG = "JioMessages"
}
