package unnamed

import android.content.Context
import com.galsavik.jioads.util.Utility

/**
 * The trackers of one VAST video ad: its click-through URL, its click trackers and its tracking
 * events (start, firstQuartile, mute, close, ...), each a list of URLs. Fired URLs get their macros
 * replaced and go out as GET requests.
 */
class VideoAdTracker(
    private val clickThroughUrl: String?,
    private val clickTrackers: List<String>,
    private val trackingEvents: List<TrackingEvent>
) {
    private var videoCompleted = false

    fun getClickUrl(adId: String?): String? = clickThroughUrl

    fun setVideoCompleted(completed: Boolean) {
        videoCompleted = completed
    }

    fun isVideoCompleted(): Boolean = videoCompleted

    fun fireClickThrough(context: Context, adId: String?, ccb: String?, eventType: Int) {
        fire(context, clickTrackers, ccb, eventType, true)
    }

    fun fireEvent(context: Context, event: String, adId: String?, ccb: String?) {
        val urls = trackingEvents.filter { it.event.equals(event, ignoreCase = true) }.mapNotNull { it.trackingUrl }
        fire(context, urls, ccb, 0, false)
    }

    private fun fire(context: Context, urls: List<String>, ccb: String?, eventType: Int, isClick: Boolean) {
        val sender = CdnRequestSender(context)
        for (url in urls) {
            val replaced = Utility.replaceMacros(
                context, url.trim(), null, ccb, null, null, null, null, null, null,
                eventType, true, null, null, null, isClick
            )
            sender.sendRequest(0, replaced, null, Utility.getUserAgentHeader(context), 0, null, null, true)
        }
    }
}
