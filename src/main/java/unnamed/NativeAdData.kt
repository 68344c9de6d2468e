package unnamed

import com.galsavik.jioads.adinterfaces.JioAdView
import org.json.JSONArray
import org.json.JSONObject

/**
 * The native ad JSON of one ad response: the controller parses it with parseJson, the native
 * handler and the interstitial activity read its assets, trackers and extras.
 */
class NativeAdData {
    private var json: JSONObject = JSONObject()
    private var extras: JSONObject = JSONObject()
    private var clickTrackerList: MutableList<String>? = null
    private var eventListener: AdEventListener? = null

    fun parseJson(jsonObject: JSONObject) {
        json = jsonObject
        extras = jsonObject.optJSONObject("ext") ?: JSONObject()
        clickTrackerList = null
    }

    private fun text(key: String): String? =
        if (json.has(key) && !json.isNull(key)) json.optString(key) else null

    fun getAdId(): String? = text("adid")
    fun getTrackingId(): String? = text("trackingid")
    fun getAdTitle(): String? = text("title")
    fun getBodyText(): String? = text("desc")
    fun getSecondaryText(): String? = text("desc2")
    fun getBrandName(): String? = text("brand")
    fun getAddress(): String? = text("address")
    fun getPhoneNumber(): String? = text("phone")
    fun getDisplayUrl(): String? = text("displayurl")
    fun getRating(): String? = text("rating")
    fun getPriceText(): String? = text("price")
    fun getSalePrice(): String? = text("saleprice")
    fun getDiscountText(): String? = text("discount")
    fun getIconUrl(): String? = text("iconurl")
    fun getLogoUrl(): String? = text("logourl")
    fun getImageUrl(): String? = text("imageurl")
    fun getMainImageUrl(): String? = text("mainimageurl") ?: getImageUrl()
    fun getMediumImageUrl(): String? = text("mediumimageurl")
    fun getMediaUrl(): String? = text("mediaurl")
    fun getVideoData(): String? = text("video")
    fun getCtaText(): String? = text("ctatext")
    fun getCtaUrl(): String? = text("ctaurl")
    fun getAlternateCtaUrl(): String? = text("altctaurl")
    fun getNativeClickUrl(): String? = text("clickurl")
    fun getRedirectUrl(): String? = text("redirecturl")
    fun getCustomImages(): JSONObject? = json.optJSONObject("customimages")
    fun getCustomImageJson(): JSONObject? = json.optJSONObject("customimage")
    fun getImpressionTrackers(): JSONArray? = json.optJSONArray("imptrackers")
    fun getImpressionUrls(): JSONArray? = json.optJSONArray("viewtrackers")
    fun getClickTrackers(): JSONArray? = json.optJSONArray("clktrackers") ?: extras.optJSONArray("clktrackers")

    fun getClickTrackerList(): MutableList<String>? {
        if (clickTrackerList == null) {
            val trackers = getClickTrackers() ?: return null
            clickTrackerList = (0 until trackers.length()).map { trackers.getString(it) }.toMutableList()
        }
        return clickTrackerList
    }

    fun getExtras(): JSONObject? = extras

    fun getJsonObject(): JSONObject? = json

    /** The ids of the ads of a multi-ad response ("adids"), else this ad's id alone. */
    fun getAdIds(): List<String>? {
        val ids = json.optJSONArray("adids")
        if (ids != null) return (0 until ids.length()).map { ids.optString(it) }
        return getAdId()?.let { listOf(it) }
    }

    /** The creative sizes the response has, keyed "WxH" (its custom images). */
    fun getAvailableSizes(): JSONObject? = getCustomImages()

    /** Whether the ad has no close control as the given type (its "closedisabled" flag). */
    fun isCloseDisabled(adType: JioAdView.a?): Boolean = json.optBoolean("closedisabled", false)

    /** A native response can be shown by the native ad types. */
    fun isSupportedAdType(adType: JioAdView.a?): Boolean =
        adType == JioAdView.a.INFEED || adType == JioAdView.a.CONTENT_STREAM || adType == JioAdView.a.CUSTOM_NATIVE ||
            adType == JioAdView.a.INTERSTITIAL || adType == JioAdView.a.DYNAMIC_DISPLAY

    private val imageData = HashMap<String, ByteArray>()

    /** Keeps a downloaded image of the ad (iconByteArray, mainImageByteArray, ...). */
    fun putImageData(name: String?, data: ByteArray) {
        if (name != null) imageData[name] = data
    }

    fun getImageData(name: String): ByteArray? = imageData[name]

    fun getExtra(key: String): Any? = extras.opt(key)

    /** Records the event in the extras (read back through getExtra) and tells the listener. */
    fun triggerEvent(event: String) {
        extras.put(event, true)
        eventListener?.onAdDataUpdated(this)
    }

    fun setEventListener(listener: AdEventListener?) {
        eventListener = listener
    }

    /** Whether the ad carries a video (VAST data or a media URL); instream types play no native video. */
    fun isVideoAd(adType: JioAdView.a? = null): Boolean =
        (!getVideoData().isNullOrEmpty() || !getMediaUrl().isNullOrEmpty()) &&
            adType != JioAdView.a.INSTREAM_VIDEO && adType != JioAdView.a.INSTREAM_AUDIO

    fun hasNativeVideo(adType: JioAdView.a? = null): Boolean = isVideoAd(adType)

    fun isNativeVideo(adType: JioAdView.a?): Boolean = isVideoAd(adType)

    /** For an interstitial: whether this ad plays its native video as the given ad type. */
    fun matchesAdType(adType: JioAdView.a?): Boolean = isNativeVideo(adType)

    fun release() {
        eventListener = null
        clickTrackerList = null
    }

    fun destroy() {
        release()
        json = JSONObject()
        extras = JSONObject()
    }
}
