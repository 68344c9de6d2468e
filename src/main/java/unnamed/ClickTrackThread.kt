/*
 * Runs the handler's click-tracker sending on its own thread.
 */
package unnamed

class ClickTrackThread(private val nativeAdHandler: NativeAdHandler) : Thread() {
    override fun run() {
        nativeAdHandler.fireClickTrackers()
    }
}
