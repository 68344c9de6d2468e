/*
 * Parses a VAST XML string with a pull parser into VastAd objects sorted by their sequence
 * attribute, and flattens the media files of the inline ads into arrays. parse keeps one set of
 * local variables for the current Ad. They are reset at each Ad start tag, filled by the child
 * tags, and turned into one Part at the Ad end tag, which becomes the ad's inLine or its wrapper.
 * getMediaFiles and getDelivery rebuild the arrays on each call. Malformed XML makes the
 * constructor throw.
 */
package unnamed

import android.content.Context
import android.util.Xml
import com.galsavik.jioads.adinterfaces.JioAdView
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser

/**
 * A parsed VAST document (VAST 2 to 4): its ads in sequence order. Each media file of the ads is
 * handed out as an array: 0 url, 1 duration, 2 ad id, 3 click-through url, 4 mime type, 5 width,
 * 6 height, 7 media file id, 8 file name for the cache (empty: the default key is used), 9 whether
 * it streams (a streamed file is never cached).
 */
class VastModel(xml: String) {

    val ads: List<VastAd?>

    init {
        // sortedBy is stable, so ads with equal sequence, including those without one (0), stay in
        // document order.
        ads = parse(xml).sortedBy { it.sequence }
    }

    /** The media files of every ad, one array each (see the class comment), or null when none. */
    fun getMediaFiles(context: Context?, adView: JioAdView?): List<Array<Any?>>? {
        val files = ArrayList<Array<Any?>>()
        for (ad in ads) {
            // Null ads and wrapper ads, whose inLine is null, add no media files.
            val part = ad?.inLine ?: continue
            for (file in part.mediaFiles) {
                // A missing id is replaced by the URL's hashCode as a string. Slot 9 is true only
                // when delivery equals "streaming" ignoring case, and false when delivery is
                // absent.
                files.add(
                    arrayOf(
                        file.url, part.duration, ad.id, part.clickThrough, file.type, file.width, file.height,
                        file.id ?: file.url.hashCode().toString(), "", file.delivery.equals("streaming", true)
                    )
                )
            }
        }
        // An empty result is reported as null, not as an empty list.
        return if (files.isEmpty()) null else files
    }

    /** The delivery ("progressive" or "streaming") of the media file at the index. */
    fun getDelivery(index: Int): String? = getMediaFiles(null, null)?.getOrNull(index)?.let {
        // The index counts media files across all inline ads in sorted order; an out-of-range
        // index or no files gives null.
        if (it[9] == true) "streaming" else "progressive"
    }

    private fun parse(xml: String): List<VastAd> {
        val result = ArrayList<VastAd>()
        val parser = Xml.newPullParser()
        // With namespaces off, tag names are matched exactly as written in the document.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(xml))
        var adId: String? = null
        var sequence = 0
        var isWrapper = false
        var errorUrl: String? = null
        var impressions = ArrayList<String>()
        var duration: String? = null
        var clickThrough: String? = null
        var adTagUri: String? = null
        var mediaFiles = ArrayList<VastAd.MediaFile>()
        var clickTrackings = ArrayList<String>()
        var trackingEvents = ArrayList<TrackingEvent>()
        var companionTrackingEvents = ArrayList<TrackingEvent>()
        // Not reset at an Ad start tag; only the CompanionAds end tag clears it.
        var inCompanion = false
        var companionHtml: String? = null
        var companionImage: String? = null
        var companionClickThrough: String? = null
        var companionClickTrackings = ArrayList<String>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                // Error, HTMLResource, StaticResource and CompanionClickThrough keep their first
                // non-empty value. Impression, ClickTracking and CompanionClickTracking append.
                // Duration, ClickThrough and VASTAdTagURI are overwritten by each later tag.
                when (parser.name) {
                    "Ad" -> {
                        adId = parser.getAttributeValue(null, "id")
                        // A missing or non-numeric sequence counts as 0.
                        sequence = parser.getAttributeValue(null, "sequence")?.toIntOrNull() ?: 0
                        isWrapper = false
                        errorUrl = null
                        // Fresh lists are needed for each Ad: the previous ad's Part holds the old
                        // ones, and clearing them instead would empty that Part too.
                        impressions = ArrayList()
                        duration = null
                        clickThrough = null
                        adTagUri = null
                        mediaFiles = ArrayList()
                        clickTrackings = ArrayList()
                        trackingEvents = ArrayList()
                        companionTrackingEvents = ArrayList()
                        companionHtml = null
                        companionImage = null
                        companionClickThrough = null
                        companionClickTrackings = ArrayList()
                    }
                    "Wrapper" -> isWrapper = true
                    "CompanionAds" -> inCompanion = true
                    "Error" -> if (errorUrl == null) errorUrl = text(parser)
                    "Impression" -> text(parser)?.let { impressions.add(it) }
                    "Duration" -> duration = text(parser)
                    "ClickThrough" -> clickThrough = text(parser)
                    "HTMLResource" -> if (companionHtml == null) companionHtml = text(parser)
                    "StaticResource" -> if (companionImage == null) companionImage = text(parser)
                    "CompanionClickThrough" -> if (companionClickThrough == null) companionClickThrough = text(parser)
                    "ClickTracking" -> text(parser)?.let { clickTrackings.add(it) }
                    "CompanionClickTracking" -> text(parser)?.let { companionClickTrackings.add(it) }
                    "Tracking" -> {
                        val name = parser.getAttributeValue(null, "event")
                        // A Tracking tag inside CompanionAds goes to the companion list; a missing
                        // event attribute gives a null name.
                        text(parser)?.let { (if (inCompanion) companionTrackingEvents else trackingEvents).add(TrackingEvent(name, it)) }
                    }
                    "VASTAdTagURI" -> adTagUri = text(parser)
                    "MediaFile" -> {
                        val delivery = parser.getAttributeValue(null, "delivery")
                        val type = parser.getAttributeValue(null, "type")
                        val width = parser.getAttributeValue(null, "width")
                        val height = parser.getAttributeValue(null, "height")
                        val id = parser.getAttributeValue(null, "id")
                        // A MediaFile with an empty URL is dropped.
                        text(parser)?.let { mediaFiles.add(VastAd.MediaFile(it, delivery, type, width, height, id)) }
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "CompanionAds") {
                inCompanion = false
            } else if (event == XmlPullParser.END_TAG && parser.name == "Ad") {
                // The Part is built the same way for both kinds; whether a Wrapper tag was seen
                // inside this Ad decides which slot gets it.
                val part = VastAd.Part(errorUrl, impressions, duration, clickThrough, mediaFiles, adTagUri, clickTrackings, trackingEvents, companionHtml,
                    companionImage, companionClickThrough, companionTrackingEvents, companionClickTrackings
                )
                result.add(VastAd(adId, sequence, if (isWrapper) null else part, if (isWrapper) part else null))
            }
            event = parser.next()
        }
        return result
    }

    private fun text(parser: XmlPullParser): String? {
        // nextText reads the element's text and leaves the parser on its end tag. Blank text
        // becomes null, so empty elements add nothing.
        val value = parser.nextText()?.trim()
        return if (value.isNullOrEmpty()) null else value
    }
}
