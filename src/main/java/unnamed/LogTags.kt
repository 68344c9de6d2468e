package unnamed

/**
 * Log tags of the message screens.
 */
object LogTags {

    const val tag = "JioMessages"

    const val debugTag = "JioMessagesDebug"
}
