package unnamed

/**
 * One <Ad> of a VAST document: an inline ad or a wrapper that points at another VAST document.
 */
class VastAd(val id: String?, val sequence: Int, val inLine: Part?, val wrapper: Part?) {

    /** The inline or wrapper part of the ad, with its linear creative. */
    class Part(
        val errorUrl: String?,
        val impressions: List<String>,
        val duration: String?,
        val clickThrough: String?,
        val mediaFiles: List<MediaFile>,
        val adTagUri: String?,
        val clickTrackings: List<String> = emptyList(),
        val trackingEvents: List<TrackingEvent> = emptyList(),
        val companionHtml: String? = null,
        val companionImage: String? = null,
        val companionClickThrough: String? = null,
        val companionTrackingEvents: List<TrackingEvent> = emptyList(),
        val companionClickTrackings: List<String> = emptyList()
    )

    class MediaFile(
        val url: String,
        val delivery: String?,
        val type: String?,
        val width: String?,
        val height: String?,
        val id: String?
    )
}
