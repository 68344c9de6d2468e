package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.util.a.f_2
import java.util.Locale
import java.util.concurrent.ExecutorService
import org.json.JSONArray
import org.json.JSONObject

/**
 * Manages Jio ads shown in a JioAdView instance.
 *
 * @property context Context used for resources and device checks.
 * @property adView JioAdView instance associated with this controller.
 */
class AdViewController(
    @JvmField var context: Context?,
    @JvmField var adView: JioAdView?,
    @JvmField var adType: JioAdView.a,
    @JvmField var adContainer: ViewGroup? = null
) {

    @JvmField var mRenderer: AdCallback? = null
    @JvmField var mSecondaryRenderer: AdRenderer? = null
    @JvmField var mAdListener2: NativeAdData? = null
    @JvmField var maxRetries = 0
    @JvmField var mAdCount = 0
    @JvmField var isActive = false
    @JvmField var adListener: AdListener2? = null
    @JvmField var isLoading2 = false
    @JvmField var adArray: JSONArray? = null

    @JvmField var responseHeaders: MutableMap<String, String>? = null
    @JvmField var isLoading = false
    @JvmField var dynamicDisplayFlag = false
    @JvmField var adEventListener: ConnectionManager.ConnectionCallback? = null
    @JvmField var vastModel: Any? = null
    @JvmField var vastAdController: PresenterHolder? = null
    @JvmField var mAdHandler: AdEventListener? = null
    @JvmField var adController: AdController? = null
    @JvmField var nativeVideoView: NativeVideo.AdListenerCallback? = null
    @JvmField var cachedFilePaths: HashMap<String, String>? = null
    @JvmField var countDownTimer: CountDownTimer? = null
    @JvmField var multiAdEnabled = false
    @JvmField var adDrawable: Drawable? = null
    @JvmField var adMarkup: String? = null
    @JvmField var executorService: ExecutorService? = null
    @JvmField var inAnimation: Animation? = null
    @JvmField var outAnimation: Animation? = null
    @JvmField var mAdIndex = 0

    fun processMediationResponse(responseHeaders: MutableMap<String, String>?): Boolean {
        if (adView?.V1() == true && responseHeaders!=null) {
            // if incoming ad is a mediation ad
            isActive =
                isNativeMediationType(responseHeaders[f_2.Jio_ADS_MED.responseHeader]!!)
            return if (responseHeaders.containsKey(f_2.Jio_ADS_MED.responseHeader) && isActive) {
                adController?.a(0)
                adController?.i0(JioAdView.b.RECEIVED)
                // The trim drops leading and trailing characters up to and including the space, as
                // String.trim does, before the markup is handed to the renderer.
                mRenderer?.a(adMarkup?.trim { it <= ' ' })
                true
            } else if (responseHeaders.containsKey(f_2.Jio_ADS_MED.responseHeader)) {
                isActive = false
                isLoading2 =
                    if (responseHeaders.containsKey(f_2.Jio_ADS_MED.responseHeader)) {
                        val incomingAdType =
                            responseHeaders[f_2.Jio_ADS_MED.responseHeader]
                        isVideoMediation(incomingAdType!!)
                    } else {
                        false
                    }

                if (isLoading2) {
                    MercLogger.logDebug("VAST Mediation Ad")
                    // The mediation branches pass 0 for native, 1 for VAST and 2 for HTML.
                    adController?.a(1)
                } else {
                    MercLogger.logDebug("HTML Mediation Ad")
                    adController?.a(2)
                }
                notifyAdReceived()
                adController?.i0(JioAdView.b.RECEIVED)
                mRenderer?.a(adMarkup?.trim { it <= ' ' })
                true
            } else {
                false
            }
        } else {
            MercLogger.logDebug("Not a mediation ad so returning false")
            isLoading2 = false
            return false
        }

    }

    fun isNativeMediationType(incomingMediationType: String): Boolean {
        try {
            val obj: JSONArray = JSONArray(incomingMediationType)
            // The array entry is chosen by the view's mediationIndexCounter, or 0 without a view.
            // isNull is also true when the index is past the end of the array.
            if (obj.isNull(adView?.mediationIndexCounter ?: 0)) {
                return false
            } else {
                val dataObj: JSONObject? = obj.getJSONObject(adView?.mediationIndexCounter!!)
                dataObj?.let {
                    if(it.has("network_name") && it.has("type")) {
                        it.getString("network_name")
                        val type: String = it.getString("type")
                        // This is a case-insensitive substring match, so a type such as
                        // "Native_Video" counts as native. A non-object entry throws and is
                        // reported as false.
                        if (type.lowercase(Locale.getDefault()).contains("native")) {
                            return true
                        }
                    }
                }

            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    /**
     * Shows the native video ad.
     */
    fun showNativeVideoAd() {
        MercLogger.logDebug("Inside showNativeVideoAd() ")
        MercLogger
            .logDebug(" Is Native Video show called: " + dynamicDisplayFlag + " & is prepared to play: " + isLoading + " , Is container available: " + (nativeVideoView != null && adContainer != null).toString())
        // Both flags must be set: isLoading shows the video is prepared, and dynamicDisplayFlag
        // shows a show was requested. They are cleared below, so each prepared ad is attached only
        // once.
        if (nativeVideoView != null && adContainer != null && isLoading && dynamicDisplayFlag) {

            val prntLayout = nativeVideoView!!.parent
            // A view can have only one parent. It is detached from its current one first,
            // otherwise addView would throw.
            if (prntLayout != null) {
                (nativeVideoView!!.parent as ViewGroup).removeView(nativeVideoView)
            }
            adContainer?.removeAllViews()
            adContainer?.addView(nativeVideoView)

            if (adController?.J() != null && mSecondaryRenderer?.t() != null) {
                MercLogger.logDebug("using publisher pass container")
                nativeVideoView?.z(-1, adType, mSecondaryRenderer?.t())
            } else {
                MercLogger
                    .logDebug("Using preDefined Container as publisher contaniner is null")
                nativeVideoView?.z(
                    context?.resources?.getIdentifier(
                        "jio_native_video", "layout", context?.packageName
                    ), adType, null
                )
            }
            if (adController?.l() == true) {
                // The close icon appears 300 ms later on the main thread, after the video view has
                // been attached.
                Handler(Looper.getMainLooper()).postDelayed({
                    this.adView?.showOrHideCloseIconView(
                        View.VISIBLE
                    )
                }, 300)
            }

            isLoading = false
            dynamicDisplayFlag = false
            mSecondaryRenderer?.A()
        } else if (isAdTypeSupported() && (vastUrls == null || vastUrls?.isEmpty() == true)) {
            adView?.y2()
        }
    }

    fun isRequestBlocked(adSequenceObj: JSONObject): Boolean {
        return try {
            val expiryTime = adSequenceObj.optLong("sl")
            val lastSuccessfulRequestTime = adSequenceObj.optLong("last_adRequest_time")
            // The request stays blocked until the current time reaches "sl". A missing "sl" reads
            // as 0, so the request is never blocked.
            if (System.currentTimeMillis() >= expiryTime) {
                false
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    fun getAdArray() : JSONArray? {
        return adArray
    }

    fun getAdType() : String? {
        if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_AD_TYPE.responseHeader)) {
            return responseHeaders?.get(f_2.Jio_AD_TYPE.responseHeader)
        }
        // When no ad-type header is present, "0" is returned rather than null.
        return "0"
    }

    fun getNativeVideoView(): NativeVideo.AdListenerCallback? {
        return nativeVideoView
    }

    /**
     * Tries to consume a skip for the given ad object.
     * @param adSequenceObj JSONObject containing adSequence details.
     * @param adObj JSONObject containing individual ad details.
     * @return Boolean indicating if the skip was successfully consumed.
     */
    fun tryConsumeSkip(adSequenceObj: JSONObject, adObj: JSONObject): Boolean {
        return try {
            val totalAllowedSkip = adObj.optInt("sk")
            val totalSkipDone = adSequenceObj.optInt("sk")
            val totalHits = adSequenceObj.optInt("sh") + 1
            val newTotalSkipDone = totalSkipDone + 1
            // A skip counts only while the new total stays within the ad's "sk" allowance. With an
            // allowance of 2, one done becomes 2 and is stored. Two done would become 3 and is
            // refused without storing anything. A missing "sk" on the ad reads as 0, so no skip is
            // ever consumed.
            if (newTotalSkipDone <= totalAllowedSkip) {
                // Hits ("sh") and skips ("sk") are written and persisted together, and only when a
                // skip is granted.
                adSequenceObj.put("sh", totalHits)
                adSequenceObj.put("sk", newTotalSkipDone)
                storeAdSequence(adSequenceObj.toString(), false)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            MercLogger.logError(Utility.printStacktrace(e))
            false
        }
    }

    fun isAudioAd(): Boolean {
        return adEventListener != null && adEventListener == ConnectionManager.ConnectionCallback.AUDIO
    }

    fun startVastPodTimer() {
        if (adController != null) {
            mAdIndex = 0
            MercLogger.logDebug("Starting Vast Pod Timer")
            // q0() is taken as seconds, so 30 gives a 30000 ms timer. mAdIndex then grows by about
            // one per second tick.
            val vastPodExpiry: Long = (adController!!.q0() * 1000).toLong()
            object : CountDownTimer(vastPodExpiry, 1000) {
                override fun onTick(vastPodExpiry: Long) {
                    mAdIndex++
                }

                override fun onFinish() {
                    MercLogger.logDebug("Ad pod time up. Closing All ads")
                    if (adController != null && !adController!!.n()) {
                        // A STREAMING (live) pod is closed as soon as time is up. Otherwise only
                        // the VOD flag is set here.
                        if (adView?.videoContentType == com.galsavik.jioads.util.a.h.STREAMING) {
                            MercLogger
                                .logDebug(adView?.adSpotId + ": VideoAdType is LIVE")
                            adView?.adPodTimerClosedFromVOD = false
                            if (adView != null) {
                                adView!!.B1()
                            }
                        } else {
                            MercLogger
                                .logDebug(adView?.adSpotId + ": VideoAdType is VOD. Setting mIsAdPodTimerClosedFromVOD true")
                            adView?.adPodTimerClosedFromVOD = true
                        }
                    }
                }
            }.start()
        }
    }

    fun getAdHandler(): AdEventListener? {
        return mAdHandler
    }

    fun startPodTimer() {
        MercLogger.logDebug("Inside startPodTimer")
        try {
            if (adController != null && adController!!.v() != null) {
                val podTimeOut: Int? = adController?.v()
                MercLogger.logDebug("PodTimeout considered: "+podTimeOut)
                // v() is taken as seconds. If it is null, the exception is swallowed below and no
                // timer starts.
                countDownTimer = object : CountDownTimer(podTimeOut!!.toLong() * 1000, 1000) {
                    override fun onTick(p0: Long) {
                        MercLogger.logDebug("onTick of podTimer")
                        // Cancelling from onTick once the ad is PREPARED keeps onFinish from
                        // running, so a prepared ad is never timed out.
                        if(adView?.adState == JioAdView.b.PREPARED) {
                            MercLogger.logDebug("Cancelling the pod timer")
                            countDownTimer?.cancel()
                        }
                    }
                    override fun onFinish() {
                        if (adController != null && !adController!!.n()) {
                            // The timeout only acts on an ad still waiting in REQUESTED or
                            // RECEIVED state. Later states are left alone.
                            if (adView?.adState == JioAdView.b.REQUESTED || adView?.adState == JioAdView.b.RECEIVED) {
                                if (adView?.adState != JioAdView.b.PREPARED) {
                                    MercLogger.logDebug("Calling cleanup from onFinish of pod timer")
                                    // Cleanup runs before the ERROR_ADPOD_TIMEOUT error is
                                    // reported.
                                    cleanUp()
                                    try {
                                        if ((adType === JioAdView.a.INSTREAM_VIDEO) && getNativeVideoView() != null) {
                                            adView?.removeAllViews()
                                        }
                                    } catch (e: java.lang.Exception) {
                                    }
                                    val error = com.galsavik.jioads.adinterfaces.a.d.a(
                                        com.galsavik.jioads.adinterfaces.a.a_2.ERROR_ADPOD_TIMEOUT
                                    )
                                    error.i("AdPod Timeout error")
                                    adController?.W(
                                        error,
                                        true,
                                        AdPriority.ErrorCode.MED,
                                        getAdId(),
                                        "startPodTimer",
                                        "JioAdViewController"
                                    )
                                }
                            }
                        }
                    }
                }.start()
            }
        } catch (e: Exception) {

        }
    }

    fun cancelAdPodTimer() {
        if (adController?.b() != null) {
            adController?.b()?.cancel()
            adController?.o(null)
        }
    }


    /**
     * Checks the ad type of the ad view.
     *
     * @return false for the listed ad types, true for any other type or when no ad type is set.
     */
    fun isDisplayAdType(): Boolean {
        return adView?.adType?.let { adType ->
            !listOf(
                JioAdView.a.INFEED,
                JioAdView.a.CONTENT_STREAM,
                JioAdView.a.INSTREAM_VIDEO,
                JioAdView.a.DYNAMIC_DISPLAY
            ).contains(adType)
        } ?: true
    }

    fun getAdSize(): IntArray {

        // DYNAMIC_DISPLAY never derives a size and always gets [0, 0].
        if (adType != JioAdView.a.DYNAMIC_DISPLAY) {
            var adViewWidth: Int
            var adViewHeight: Int
            var layoutParams: ViewGroup.LayoutParams? = null

            // The view's own layout params are preferred. The parent's params are only used when
            // the view has none.
            if (adView != null && adView!!.layoutParams != null) {
                layoutParams = adView!!.layoutParams
            } else if (adView != null && adView!!.parent != null && (adView!!.parent as ViewGroup).layoutParams != null) {
                layoutParams = (adView!!.parent as ViewGroup).layoutParams

            }

            // the size counts as defined when either dimension is a fixed value
            val isSizeDefined: Boolean = (layoutParams != null
                    && ((layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT)
                    || (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT)))

            if (isSizeDefined) {
                // When only one dimension is fixed, the other comes back as the raw MATCH_PARENT
                // (-1) or WRAP_CONTENT (-2) constant. For example, width 320 px with height
                // WRAP_CONTENT returns [320, -2].
                adViewWidth = layoutParams!!.width
                adViewHeight = layoutParams.height
            } else if (adType == JioAdView.a.INFEED) {
                // The default sizes are in dp: 728x90 on a tablet or TV, 320x50 otherwise, and
                // 300x250 for CONTENT_STREAM. Other types get [0, 0].
                if (Utility.isDeviceTypeTablet(context) || Utility.getCurrentUIModeType(
                        context
                    ) == Configuration.UI_MODE_TYPE_TELEVISION
                ) {
                    adViewWidth = Utility.convertDpToPixel(728F)
                    adViewHeight = Utility.convertDpToPixel(90F)
                } else {
                    adViewWidth = Utility.convertDpToPixel(320F)
                    adViewHeight = Utility.convertDpToPixel(50F)
                }
            } else if (adType == JioAdView.a.CONTENT_STREAM) {
                adViewWidth = Utility.convertDpToPixel(300F)
                adViewHeight = Utility.convertDpToPixel(250F)
            } else {
                adViewHeight = 0
                adViewWidth = 0
            }
            return intArrayOf(adViewWidth, adViewHeight)
        }

        return intArrayOf(0, 0)
    }

    /**
     * Returns the AdListener2 instance associated with this controller.
     *
     * @return The AdListener2 instance.
     */
    fun getAdPodData(): AdListener2? {
        return adListener
    }

    fun getResponseHeaderInt(responseHeaderKeys: f_2): Int {
        if (responseHeaderKeys == f_2.Jio_AD_TYPE) {
            if (responseHeaders != null
                && responseHeaders!!.containsKey(f_2.Jio_AD_TYPE.responseHeader)
                && !TextUtils.isEmpty(responseHeaders!![f_2.Jio_AD_TYPE.responseHeader])
            ) {
                try {
                    val intValue = Integer.parseInt(responseHeaders!![f_2.Jio_AD_TYPE.responseHeader]!!)
                    when (intValue) {
                        // For the ad-type header only these codes pass through. Any other number,
                        // for example "6", is reported as 0, the same as a missing or non-numeric
                        // value.
                        5, 11, 7, 8, 9 -> return intValue
                        else -> return 0
                    }
                } catch (e: NumberFormatException) {
                    return 0
                }
            }
            return 0
        }

        // For every other header any integer is returned as-is. Missing, empty or non-numeric
        // values give 0.
        return if (responseHeaders != null
            && responseHeaders!!.containsKey(responseHeaderKeys.responseHeader)
            && !TextUtils.isEmpty(responseHeaders!![responseHeaderKeys.responseHeader])
        ) {
            try {
                Integer.parseInt(responseHeaders!![responseHeaderKeys.responseHeader]!!)
            } catch (nfe: NumberFormatException) {
                0
            }
        } else {
            0
        }
    }

    fun isStreamingEnabled(videoCampaignId: String?): Boolean {
        if (responseHeaders == null || responseHeaders!!.isEmpty()) {
            return false
        }
        // The priority-streaming header decides on its own when present. Only the exact value "1"
        // enables streaming, and the JIO_DATA header is then ignored.
        if (responseHeaders!!.containsKey(f_2.Jio_PRIORITY_STREAMING.responseHeader)) {
            return responseHeaders!![f_2.Jio_PRIORITY_STREAMING.responseHeader] == "1"
        } else if (responseHeaders!!.containsKey(f_2.JIO_DATA.responseHeader)) {
            val jioDataStr =
                responseHeaders!![f_2.JIO_DATA.responseHeader]
            // An empty campaign id gives false here, even if JIO_DATA carries a top-level "strm".
            return if (TextUtils.isEmpty(jioDataStr) || TextUtils.isEmpty(videoCampaignId)) {
                false
            } else {
                return try {
                    val jioData = JSONObject(jioDataStr!!)
                    // With multi-ad disabled, "pod" is preferred over "fbk". When multi-ad is
                    // enabled, only the top-level "strm" is read, even if "pod" or "fbk" exist.
                    if (!multiAdEnabled && (jioData.has("pod") || jioData.has("fbk"))) {
                        val adUnitObj = if (jioData.has("pod")) {
                            jioData.getJSONObject("pod")
                        } else {
                            jioData.getJSONObject("fbk")
                        }
                        if (adUnitObj.has("cmps")) {
                            val cmpsObj = adUnitObj.getJSONObject("cmps")
                            val keysItr = cmpsObj.keys()
                            // Every component is searched for the campaign id. The first matching
                            // creative that carries "strm" decides. A match without "strm" keeps
                            // the search going, and no match ends in false.
                            while (keysItr.hasNext()) {
                                val key = keysItr.next()
                                val componentObj = cmpsObj.getJSONObject(key)
                                if (componentObj.has("ads")) {
                                    val componentAdsObj = componentObj.getJSONObject("ads")
                                    if (componentAdsObj.has(videoCampaignId!!)) {
                                        val creativeObj = componentAdsObj.getJSONObject(videoCampaignId)
                                        if (creativeObj.has("strm")) {
                                            return creativeObj.getString("strm") == "1"
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (jioData.has("strm")) {
                            return jioData.getString("strm") == "1"
                        }
                    }
                    false
                } catch (e: Exception) {
                    MercLogger
                        .logDebug("Exception fetching streaming enabled flag from header")
                    false
                }
            }
        }
        return false
    }

}
