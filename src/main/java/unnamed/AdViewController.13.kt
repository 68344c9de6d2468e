package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.a.a_2
import com.galsavik.jioads.adinterfaces.a.d
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.util.a.f_2
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ExecutorService
import org.json.JSONArray
import org.json.JSONObject

class AdViewController {
    var adListenerCallback: InstreamAd.AdListenerCallback? = null
    var adController: AdController? = null
    var adStateHolder: AdStateHolder? = null
    var dynamicDisplayFlag = false
    var multiAdEnabled = false
    var responseText: String? = null
    var adDrawable: Drawable? = null
    var adArray: JSONArray? = null
    var isActive = false
    var executorService: ExecutorService? = null
    var xrayAdViewController: JioXrayAdViewController? = null
    var adInfo: AdInfo? = null
    var currentIndex = 0
    var adHandler2: PodHandler? = null
    var adViewRenderer: AdViewRenderer? = null
    var primaryAdHolder: NativeAdHolder? = null
    var primaryPresenter: AdPresenter? = null
    var backupAdHolder: NativeAdHolder? = null
    var adListener2: AdResponse? = null
    var backupPresenter: AdPresenter? = null
    var responseHeaders: Map<String, String>? = null
    var vastModel: Any? = null
    var vastAdController: AdSpotData? = null
    var adView: JioAdView? = null
    var context: Context? = null
    var adType: JioAdView.a? = null
    var cachedFilePaths: HashMap<String, String>? = null

    fun getAdId(): String? {
        try {
            // Each media file entry is an array whose index 2 holds the ad id. The VAST entry wins
            // over the response header, and any exception ends as null.
            if (vastModel is VastModel && (vastModel as VastModel).getMediaFiles(context, adView) != null && !(vastModel as VastModel).getMediaFiles(
                    context, adView
                )!!.isEmpty()
            ) {
                val list: List<Array<Any?>> = (vastModel as VastModel).getMediaFiles(context, adView) as List<Array<Any?>>
                return list[0][2].toString()
            } else if (responseHeaders != null && !responseHeaders!!.isEmpty()
                && responseHeaders!!.containsKey(f_2.JIO_AD_ID.responseHeader)
            ) {
                // Falls back to the ad id sent in the response headers
                return responseHeaders!![f_2.JIO_AD_ID.responseHeader]
            }
        } catch (e: java.lang.Exception) {
        }
        return null
    }

    fun getAdUrl(): String? {
        // For CUSTOM_NATIVE the id comes from the backup presenter. For INSTREAM_VIDEO the ad id
        // is the key into the ad spot store. Any other type gives null.
        if (adType == JioAdView.a.CUSTOM_NATIVE) {
            if (backupPresenter != null) {
                return backupPresenter?.getAdId()
            }
        } else if (adType == JioAdView.a.INSTREAM_VIDEO) {
            if (getAdId() != null) {
                return (vastAdController as AdSpotStore).getAdSpotData(getAdId()!!).getValue()
            }
        }

        return null
    }

    fun getVastFieldAt(n: Int): String? {
        try {
            // Returns index 3 of entry n. A non-VastModel response, or an n past the end of the
            // list, throws inside the try and gives null.
            val list = (vastModel as VastModel).getMediaFiles(context, adView) as List<Array<Any?>>?
            if (list != null && list.isNotEmpty()) {
                return list[n][3].toString()
            }
        } catch (e: Exception) {

        }
        return null
    }

    fun getResponseHeaderValue(responseHeaderKeys: f_2): String? {
        if (responseHeaderKeys.responseHeader == f_2.Jio_ADS_MED.responseHeader) {

        }
        // Never gives null for a missing value: null or empty headers, an absent key, or an empty
        // value all return the empty string.
        return if (responseHeaders != null && !responseHeaders!!.isEmpty()) if (responseHeaders!!.containsKey(
                responseHeaderKeys.responseHeader
            )
        ) if (!TextUtils.isEmpty(responseHeaders!![responseHeaderKeys.responseHeader])) try {
            responseHeaders?.get(responseHeaderKeys.responseHeader)
        } catch (e: Exception) {
            ""
        } else "" else "" else ""
    }

    fun computeAdPodSize(): Int {
        // Stays 0 when there is no controller, the request is already done, or the view is not
        // INSTREAM_VIDEO.
        var podSize = 0
        if (adController != null && !adController!!.isRequestDone() && adView?.adType
            === JioAdView.a.INSTREAM_VIDEO
        ) {
            // -100 is returned when context, controller or view is missing, or when no "podc"
            // value is configured.
            podSize = -100
            if (context != null && adController != null && adView != null) {
                val adPodSize = adController!!.getAdPodSize()
                val podc: Int = ConfigStore.getIntConfig(
                    context!!,
                    adView!!.adSpotId,
                    getPackageName2() ?: "",
                    "podc"
                ) ?: return -100

                // A configured count wins. For example, podc 3 gives 3, while podc 0 with a
                // controller pod size of 0 gives 1.
                if (podc == 0) {
                    // Without a configured count the controller's pod size is used, at least 1
                    return if (adPodSize > 0) adPodSize else 1
                }
                return podc
            }
        }
        return podSize
    }

    val isLoaded: Boolean
        get() = multiAdEnabled

    fun isAdExpired(): Boolean {
        // Missing headers, a missing expiry key, or an unparsable value all give true.
        if (responseHeaders == null || responseHeaders!!.isEmpty()) {
            return true
        }
        if (responseHeaders!!.containsKey(f_2.PGM_EXPIRY.responseHeader)) {
            return try {
                val calendar = Calendar.getInstance()
                // The header is read as epoch milliseconds and compared with the current
                // wall-clock time.
                responseHeaders!![f_2.PGM_EXPIRY.responseHeader]!!.toLong() > calendar.timeInMillis
            } catch (e: java.lang.Exception) {
                true
            }
        }
        return true
    }

    fun refreshUid() {
        AdLogger.logDebug("Inside allowAdRequest")
        if (adController != null) {
            val tempUid = Utility.getUidFromPreferences(context)
            AdLogger.logDebug("tempUid is: $tempUid")
            // A stored uid replaces the controller's only when it is non-empty. The request below
            // is sent whether or not a controller exists.
            if (!TextUtils.isEmpty(tempUid)) {
                if (adController != null) {
                    adController?.setUid(tempUid)
                }
            }
        }
        requestAd(false)
    }

    fun getAdPodCount(): Int {
        var adPodCount = 0
        AdLogger.logDebug(
            adView?.adSpotId
                    + ": getting adpod count from instream class= " + adListenerCallback
        )
        // Gives 0 when there is no callback or it reports no count.
        if (adListenerCallback != null) {
            val podCount = adListenerCallback!!.getAdPodCount()
            if (podCount != null) {
                adPodCount = podCount
            }
        }
        return adPodCount
    }

    fun getAdTypeValue(): Int {
        return getResponseHeaderInt(f_2.Jio_AD_TYPE)
    }

    var newer = 0

    var dimensions = 0

    var w = 0

    var height = 0

    fun setDimensions(width: Int, height: Int, viewType: Int) {
        // Only view types 6 and 1 store anything. Other values leave all four fields unchanged.
        when (viewType) {
            6 -> {
                w = width
                this.height = height
            }

            1 -> {
                newer = width
                dimensions = height
            }
        }
    }

    fun processVideoAd(adResponse: Any?) {
        // The response is stored before the guards below, so it is kept even when processing stops
        // early.
        vastModel = adResponse
        if (context == null || adView == null) {
            return
        }

        if (adController == null || adController?.isRequestCancelled() == true) {
            return
        }
        if (adResponse != null && adResponse != "") {
            if (vastModel is VastModel) {
                val mediaUrl: List<Array<Any?>>? = (vastModel as VastModel).getMediaFiles(
                    context,
                    adView
                ) as List<Array<Any?>>?

                AdLogger.logDebug(
                    adView?.adSpotId.toString() + ": Total ad url "
                            + if (mediaUrl != null) mediaUrl.size else null
                )

                // Entry layout used here: 0 url, 1 duration, 2 id, 7 cache key, 8 optional cache
                // key override, 9 flag. The cache lookup and caching below run only when index 9
                // is false.
                if (mediaUrl != null && !mediaUrl.isEmpty()) {
                    notifyAdReceived()
                    if (mediaUrl[0][9] == false) {
                        val videoUrl = mediaUrl[0][0]!!.toString()
                        val durationVal = mediaUrl[0][1]!!.toString()
                        val adId = mediaUrl[0][2]!!.toString()

                        var cacheKey =
                            mediaUrl[0][7]!!.toString()
                        val alternateKey: String? = mediaUrl[0][8]?.toString()
                        // A non-empty value at index 8 takes precedence over the default cache
                        // key.
                        if (!TextUtils.isEmpty(alternateKey)) {
                            cacheKey = alternateKey!!
                        }
                        AdLogger.logDebug(adView?.adSpotId.toString() + ": videoUrl " + videoUrl)
                        AdLogger.logDebug(adView?.adSpotId.toString() + ": adId " + adId)
                        var hasFile = false
                        if (context != null) {
                            // Streamed delivery skips the cache lookup, so hasFile stays false for
                            // it.
                            if ((vastModel as VastModel).getDelivery(0) != "streaming") {
                                val cachedFile = Utility.isFileCached(
                                    videoUrl,
                                    PrefsHelper.getPreferences(
                                        context!!, "video_cache_pref"
                                    ), cacheKey
                                )
                                hasFile = cachedFile != null
                                if (hasFile) {
                                    // Records the cached path under the ad id, but only if the map
                                    // was created.
                                    cachedFilePaths?.put(adId, cachedFile!!)
                                }
                                AdLogger.logDebug("isFileCached already from processVideoAd= $hasFile")
                            }
                        }
                        val mediaType = if (adType === JioAdView.a.INSTREAM_AUDIO) {
                            JioAds.c.AUDIO
                        } else {
                            JioAds.c.VIDEO
                        }
                        val flag = Utility.canStoreMediaFile(context, mediaType)
                        AdLogger.logDebug("getCacheMode()= " + adController?.getCacheMode())
                        if (adController?.getCacheMode() === JioAds.c.VIDEO || adController?.getCacheMode() === JioAds.c.AUDIO || adController?.getCacheMode() === JioAds.c.ALL) {
                            // Caching needs the cache mode to allow media, room to store the file,
                            // no cached copy, and a duration that is not "streaming".
                            if (flag && !hasFile && durationVal != "streaming") {
                                // cache the video
                                AdLogger.logDebug("Attempting Video/Audio Caching...")
                                if (vastModel is VastModel) {
                                    // The tracker is released before a new download starts.
                                    releaseTracker()
                                    cacheVideo(videoUrl, adId, cacheKey)
                                }
                            }
                        }
                    }
                    val mainHandler = Handler(
                        Looper.getMainLooper()
                    )
                    // Posted to the main looper whenever the media list is non-empty, whether or
                    // not caching ran.
                    val runnable = Runnable { disableVideoPlayback(controller = this) }
                    mainHandler.post(runnable)
                } else {
                    // An empty media list is judged per ad type. Types without a branch end
                    // silently.
                    if (adType != null) {
                        val adType2: JioAdView.a = adType!!
                        when (adType2) {
                            JioAdView.a.INSTREAM_VIDEO,
                            JioAdView.a.INTERSTITIAL,
                            JioAdView.a.INSTREAM_AUDIO,
                                -> {
                                val error = d.a(a_2.ERROR_RENDITION_ERROR)
                                if (adController != null) {
                                    adController?.reportError(
                                        error,
                                        true,
                                        AdPriority.ErrorCode.HIGH,
                                        getAdId(),
                                        "processVideoAd",
                                        "JioAdViewController"
                                    )
                                }
                            }

                            JioAdView.a.CUSTOM_NATIVE -> {
                                // Only a non-empty title with a missing or empty JSON object
                                // counts as received. Every other case falls through to the
                                // rendition error.
                                if (!TextUtils.isEmpty(adListener2?.getAdTitle())) {
                                    if (adListener2?.getJsonObject() == null) {
                                        notifyAdReceived()
                                        return
                                    }
                                    val jsonObject: JSONObject = adListener2!!.getJsonObject()!!
                                    if (jsonObject.length() <= 0) {
                                        notifyAdReceived()
                                        return
                                    }
                                }
                                val error = d.a(a_2.ERROR_RENDITION_ERROR)
                                error.i("Insufficient elements for Custom Native Ad")
                                if (adController != null) {
                                    adController?.reportError(
                                        error,
                                        true,
                                        AdPriority.ErrorCode.HIGH,
                                        getAdId(),
                                        "processVideoAd",
                                        "JioAdViewController"
                                    )
                                }
                            }

                            // These types need only a non-empty title.
                            JioAdView.a.CONTENT_STREAM, JioAdView.a.DYNAMIC_DISPLAY -> {
                                val title =
                                    if (adListener2 == null) null else adListener2!!.getAdTitle()
                                if (TextUtils.isEmpty(
                                        title
                                    )
                                ) {
                                    val error = d.a(a_2.ERROR_RENDITION_ERROR)
                                    error.i("Insufficient elements for Content Stream Native Ad")
                                    if (adController != null) {
                                        adController?.reportError(
                                            error,
                                            true,
                                            AdPriority.ErrorCode.HIGH,
                                            getAdId(),
                                            "processVideoAd",
                                            "JioAdViewController"
                                        )
                                    }
                                } else {
                                    notifyAdReceived()
                                }
                            }

                            else -> {}
                        }
                    }
                }
            } else {
                // A non-empty response that is not a VastModel is reported as a rendition error.
                val error = d.a(a_2.ERROR_RENDITION_ERROR)
                if (adController != null) {
                    adController?.reportError(
                        error, true, AdPriority.ErrorCode.HIGH, getAdId(), "processVideoAd",
                        "JioAdViewController"
                    )
                }
            }
        } else {
            // A null or empty response marks the request FAILED and raises a no-fill error.
            if (adController != null) {
                adController?.setAdStatus(JioAdView.b.FAILED)
            }
            val error = d.a(a_2.ERROR_NOFILL)
            error.i("No ad in inventory")
            // The no-fill error goes straight to the ad view only when the type is supported and
            // the controller allows errors. Otherwise it goes through reportError.
            if (isAdTypeSupported() && adController != null && adController!!.isErrorAllowed()) {
                adView?.setJioAdError(error, true)
            } else {
                if (adController != null) {
                    adController?.reportError(
                        error, true, AdPriority.ErrorCode.HIGH, getAdId(), "processVideoAd",
                        "JioAdViewController"
                    )
                }
            }
        }
    }

    fun setPodPaused(isPaused: Boolean) {
        // Pausing has effect only once the request is done.
        if (adController == null || !adController!!.isRequestDone()) {
            return
        }
        adHandler2?.setPaused(isPaused)
    }

    fun setAdListener(adListener: AdInfo?) {
        this.adInfo = adListener
    }

    fun parseMediaArray(responseHeaders: Map<String, String>?) {
        if (responseHeaders == null) return
        if (responseHeaders.containsKey(f_2.Jio_ADS_MED.responseHeader)) {
            val value =
                responseHeaders[f_2.Jio_ADS_MED.responseHeader] // Retrieve value directly
            if (!TextUtils.isEmpty(value)) {
                try {
                    // An unparsable header leaves the previous array in place.
                    adArray = JSONArray(value)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun closeAdPod2(): Boolean {
        AdLogger.logDebug("called closeAdPod()")
        if (adType == JioAdView.a.INSTREAM_VIDEO && adListenerCallback != null) {
            var currUtility: String? = adListenerCallback?.getCurrentRendererUtility()
            AdLogger.logDebug("currUtility $currUtility")
            // With the FIRST renderer current, the second is cleaned up and the first's pod timer
            // closed. SECOND reverses these roles.
            if (g63.i(currUtility, "FIRST", false, 2, null)) {
                if (adListenerCallback?.getJioVastAdRendererUtility2() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility2()?.cleanUp()
                }
                if (adListenerCallback?.getJioVastAdRendererUtility1() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility1()?.closePodTimer()
                }
            } else if (g63.i(currUtility, "SECOND", false, 2, null)) {
                if (adListenerCallback?.getJioVastAdRendererUtility1() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility1()?.cleanUp()
                }
                if (adListenerCallback?.getJioVastAdRendererUtility2() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility2()
                        ?.closePodTimer()
                }
            }
            // The callback is dropped after finishing the pod, so a repeated call takes the error
            // path and returns false.
            adListenerCallback?.finishPod()
            if (adListenerCallback != null) {
                adListenerCallback = null
            }
            return true
        }
        AdLogger.logError("closeAdPod() API is only available for INSTREAM_VIDEO")
        return false
    }

    fun isAdTypeSupported(): Boolean {
        return adListener2 != null && adListener2?.isSupportedAdType(adView?.adType) == true
    }

    fun shouldUseDynamicDisplay(): Boolean {
        // The controller's value is used only for DYNAMIC_DISPLAY with request status 1. Otherwise
        // the local flag decides.
        if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController != null && adController?.getRequestStatus() == 1) {
            return adController?.isDynamicDisplay()!!
        }
        return dynamicDisplayFlag
    }

    fun setVastAdController(vastAdController: AdSpotData?) {
        this.vastAdController = vastAdController
    }
}
