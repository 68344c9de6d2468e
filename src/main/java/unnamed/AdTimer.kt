package unnamed

/**
 * Told when a background task of the SDK completes, such as the subscriber id fetch.
 */
interface AdTimer {
    fun onComplete()
}
