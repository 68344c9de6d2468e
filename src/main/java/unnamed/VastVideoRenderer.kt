package unnamed

import android.content.Context
import com.galsavik.jioads.util.JioAdConstants
import com.galsavik.jioads.util.Utility

/**
 * Drives one VAST video ad on screen: play, pause and resume of its player, progress quartiles,
 * the VAST tracking events it fires through the ad's VideoAdTracker, and the end and close of the
 * ad, which it reports to the ad's controller.
 */
class VastVideoRenderer(
    private val context: Context,
    private val adSpotId: String,
    private val adController: AdController,
    private val tracker: VideoAdTracker?,
    private val player: VideoPlayerView?,
    private val closeDelay: Int,
    private val ccb: String?
) {
    private val firedQuartiles = HashSet<String>()
    private var mediaEnded = false

    /** Set once the player was asked to prepare its media. */
    var isPrepared = false
        private set

    fun prepareVideo(restart: Boolean) {
        isPrepared = true
        if (restart) player?.seekToStart() else player?.load()
    }

    fun startVideo(restart: Boolean) {
        player?.start()
        if (!restart) fireVastEvents("impression")
        if (!restart) fireVastEvents("creativeView")
    }

    private fun adId(): String? = adController.adViewController?.getAdId()

    fun fireVastEvents(event: String) {
        MercLogger.logDebug("$adSpotId: firing VAST event $event")
        tracker?.fireEvent(context, event, adId(), ccb)
    }

    fun onProgressUpdate(position: Long, duration: Long) {
        if (duration <= 0) return
        val quartile = when {
            position >= duration * 3 / 4 -> "thirdQuartile"
            position >= duration / 2 -> "midpoint"
            position >= duration / 4 -> "firstQuartile"
            position > 0 -> "start"
            else -> null
        } ?: return
        // Every quartile up to the current one fires once.
        for (q in listOf("start", "firstQuartile", "midpoint", "thirdQuartile")) {
            if (firedQuartiles.add(q)) fireVastEvents(q)
            if (q == quartile) break
        }
    }

    fun pauseAd(isCalledByDev: Boolean) {
        player?.pause()
        fireVastEvents("pause")
    }

    fun resumeAd(isCalledByDev: Boolean, fireEvent: Boolean) {
        player?.start()
        if (fireEvent) fireVastEvents("resume")
    }

    fun performMediaEnd() {
        if (mediaEnded) return
        mediaEnded = true
        fireVastEvents("complete")
        adController.onVideoEnded()
    }

    /** Closes the ad; a close before the end counts as a skip. */
    fun closeVideoAd(skipped: Boolean) {
        fireVastEvents(if (skipped && !mediaEnded) "skip" else "close")
        player?.stopVideo()
        adController.onActivityClose(skipped, true)
    }

    fun fireCompanionTrackEvents(trackingEvents: List<TrackingEvent>?, sizes: List<JioAdConstants.DynamicAdSize>?) {
        if (trackingEvents == null) return
        val sender = CdnRequestSender(context)
        for (event in trackingEvents) {
            val url = event.trackingUrl ?: continue
            sender.sendRequest(0, url.trim(), null, Utility.getUserAgentHeader(context), 0, null, null, true)
        }
    }
}
