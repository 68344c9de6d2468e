package unnamed

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.a
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.util.a.f_2
import java.util.concurrent.ExecutorService
import org.json.JSONObject

/**
 * Handles initialising/ creating and managing ad models, making ad requests and receiving ad
 * responses, pass these responses to model to create ad objects
 */
class AdViewController {

    var adListenerCallback: AdListeners.AdListenerCallback? = null

    var countDownTimer: CountDownTimer? = null

    var adController: AdController? = null

    var webView: WebViewHolder.AdWebView? = null

    var isLoading: Boolean = false

    var audioAdRenderer: AudioAdRenderer? = null

    var adContainer: ViewGroup? = null

    var adTag: String? = null

    var adSpotConfig: String? = null

    var isAdLoaded: Boolean = false

    var isRefreshing: Boolean = false

    var executor: ExecutorService? = null

    var adInfo: AdInfo? = null

    var adHandler: AdHandler2? = null

    var adResponseHandler: AdResponseHandler? = null

    var nativeAdData: NativeAdData? = null

    var responseHeaders: Map<String, String>? = null

    var adEventListener: AdEventDispatcher.Listener? = null

    var adObject: Any? = null

    var presenterHolder: PresenterHolder? = null

    var adView: JioAdView? = null

    var context: Context? = null

    var adType: JioAdView.a? = null

    var requestCount: Int = 0

    var adRequestTag: String? = null

    var cachedFilePaths: HashMap<String, String>? = null


    fun requestAd2(isRetry: Boolean) {
        var vr: AdRequestModel
        try {
            MercLogger.logQuiet(adView?.getAdSpotId().toString() + " :inside requestAd() ")
            // A request is built only when there is a context, an ad view with a non-empty spot id
            // and a non-zero timeout, and a live controller; otherwise the call silently does
            // nothing.
            if (context != null && adView != null && !TextUtils.isEmpty(adView!!.getAdSpotId()) && (adView!!.getRequestTimeout() != 0) && adController != null && !adController!!.isDestroyed()) {
                vr = buildAdRequest()
                if (adView!!.getAdType() == JioAdView.a.PRISM) {
                    // A retry carries a retry count of 1 plus the creative id and error from the
                    // previous ad info; a first request instead needs ad info and is skipped when
                    // it is null.
                    if (isRetry) {
                        vr.setRetryCount(1)
                        vr.setCreativeId(adInfo?.getCreativeId())
                        vr.setErrorMessage(adInfo?.getErrorMessage())
                        sendAdRequest(vr)
                    } else {
                        if (adInfo != null) {
                            val intArray = adController!!.getAdSize()
                            if (intArray != null) {
                                // The ad size is sent as "WxH", e.g. [300, 250] gives "300x250".
                                vr.setClickUrl(intArray[0].toString() + "x" + intArray[1].toString())
                            }
                            // A null paused time throws here; the catch below logs it and no
                            // request is sent.
                            var entry = adView?.let { findAdForTime(it.videoPausedTime!!) }
                            vr.setImpressionUrl(entry?.getImpressionUrl())
                            vr.setLoadDurationMillis(adView!!.videoPausedTime!!)
                            vr.setCreativeId(adInfo?.getCreativeId())
                            vr.setErrorMessage(adInfo?.getErrorMessage())
                            vr.setRetryCount(null)
                            // An empty impression URL means no slot matched the paused timestamp,
                            // so a no-fill error is reported instead of a request.
                            if (!TextUtils.isEmpty(vr.getImpressionUrl())) {
                                sendAdRequest(vr)
                            } else {
                                var err = a.d.a(a.a_2.ERROR_NOFILL)
                                err.i("No slot available for given timestamp")
                                adView?.q1(err, false, ContactDetails.Priority.HIGH, "", "requestAd", "JioAdViewController")
                            }
                        }
                    }
                } else {
                    val configHelper = AdConfigHelper
                    // Decision order: a running fibo timer sends at once; otherwise a new app
                    // session, an expired master config or an already queued request all go
                    // through fetchMasterConfig, and only the remaining case sends directly.
                    if (!configHelper.isFiboTimerRunning(packageName2 ?: "")) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // A null expiry throws and is caught below, dropping the request.
                        val masterConfigExpiry = configHelper.getMasterConfigExpiry(context!!, packageName2 ?: "")!!
                        MercLogger.logDebug(vr.getAdspotId() + " :Current time: " + currentTimeMillis + " and master config Expiry time: " + masterConfigExpiry)
                        MercLogger.logDebug("is AppSession Already Running: " + configHelper.isAppSessionRunning(packageName2))
                        if (!configHelper.isAppSessionRunning(packageName2)) {
                            MercLogger.logDebug("New app session so fetching master config")
                            fetchMasterConfig(vr)
                        } else if (currentTimeMillis >= masterConfigExpiry) {
                            MercLogger.logDebug("master config is expired so fetching again")
                            fetchMasterConfig(vr)
                        } else {
                            if (!configHelper.isRequestQueued(packageName2 ?: "")) {
                                sendAdRequest(vr)
                            } else {
                                MercLogger.logDebug("Adding ad request into request queue")
                                fetchMasterConfig(vr)
                            }
                        }
                    } else {
                        MercLogger.logDebug("Fibo timer is running, no need to fetch master config again")
                        sendAdRequest(vr)
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            MercLogger.logError(Utility.printStacktrace(ex))
        }
    }

    fun getVastUrls(): ArrayList<String>? {
        try {
            val vastUrls = ArrayList<String>()
            // A non-VAST ad object fails this cast and the method returns null rather than an
            // empty list.
            val vastModel = adObject as VastModel
            val vastVideoList = vastModel.getMediaFileList(context, adView)
            if (vastVideoList != null) {
                var i = 0
                val vastVideoListSize = vastVideoList.size
                while (i < vastVideoListSize) {
                    // Each entry is an array: index 0 is the URL, 2 the file name, 9 a flag read
                    // with toBoolean. A "true" flag keeps the URL as is; otherwise a non-empty
                    // cached path replaces it, and with no cache map the entry is skipped
                    // entirely.
                    val vastCreative = vastVideoList[i++] as Array<*>
                    var vastVideoUrl = vastCreative[0]!!.toString()
                    if (vastCreative[9].toString().toBoolean()) {
                        vastUrls.add(vastVideoUrl)
                    } else {
                        val fileName = vastCreative[2]!!.toString()
                        if (cachedFilePaths != null) {
                            if (!TextUtils.isEmpty(cachedFilePaths!![fileName])) {
                                vastVideoUrl = cachedFilePaths!![fileName]!!
                            }
                            vastUrls.add(vastVideoUrl)
                        }
                    }
                }
            }
            return vastUrls
        } catch (e: java.lang.Exception) {
            return null
        }
    }

    /**
     * Later sources overwrite earlier keys: targeting, then static request params, then
     * ad-specific params, then predefined params last.
     */
    fun buildRequestParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val userTargetingParams = HashMap<String, String>()
        val targetingParams: HashMap<String, String> = buildTargetingParams()
        params.putAll(targetingParams)

        // Merge static Request Params
        val requestParams: Map<String, String>? = JioAds.L.getInstance().z()
        if (requestParams != null) {
            params.putAll(requestParams)
        }

        val adSpecificRequestParams: Map<String, String>? = adController?.getAdSpecificRequestParams()
        if (adSpecificRequestParams != null) {
            params.putAll(adSpecificRequestParams)
        }
        // Every pair with a non-empty key and value is also copied under an "md_" prefix, e.g.
        // {"age":"25"} becomes {"md_age":"25", "age":"25"}; pairs with an empty value keep only
        // the unprefixed key.
        for (key in params.keys) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params[key])) {
                userTargetingParams["md_$key"] = params[key]!!
            }
        }
        if (params.isNotEmpty()) {
            userTargetingParams.putAll(params)
        }
        val predefinedParams = Utility.getPredefinedParams(context, false)
        userTargetingParams.putAll(predefinedParams)
        return userTargetingParams
    }

    fun handleAdObject(mAdObject: Any) {
        var isAdReceived = false
        if (context == null || adController == null || adView == null || adController!!.isDestroyed()) {
            MercLogger.logError("object is destroyed")
            return
        }
        adObject = mAdObject
        // The handler is created once; only the first ad object reaches loadAd with isAdReceived
        // true, and later objects reuse the same handler with false.
        if (adHandler == null) {
            if (mAdObject is VastModel) {
                val available = Utility.isPackage(
                    context, "com.galsavik.stb.screensaver", null
                )
                // The retry value is -1 when the package checked above is not installed.
                val retry = if (!available) -1 else if (adView == null) 1 else adView!!.offlineAdLimit
                adHandler = AdHandler2(
                    context!!, adView!!, this, adController!!, adRequestTag, if (adController != null) adController!!.getMaxAdCount() else -1,
                    retry
                )
            } else {
                adHandler = AdHandler2(
                    context!!, adView!!, this, adController!!, adRequestTag
                )
            }
            onAdHandlerCreated()
            isAdReceived = true
        }
        // presenterHolder must be null or an AdPresenter, or this cast throws.
        if (adHandler != null) adHandler!!.setAdData(mAdObject, presenterHolder as AdPresenter?, nativeAdData)
        if (adHandler != null) {
            adHandler!!.loadAd(isAdReceived)
        }
    }

    fun isJsonResponse(responseHeaders: Map<String, String>?): Boolean {
        var isResponse = false
        if (responseHeaders != null && responseHeaders.containsKey(f_2.Content_Type.getResponseHeader()) && !TextUtils.isEmpty(responseHeaders[f_2.Content_Type.getResponseHeader()])) {
            val responseHeaderValue = responseHeaders[f_2.Content_Type.getResponseHeader()]!!
            // A substring match, so "application/json; charset=utf-8" also counts; the match is
            // case-sensitive.
            isResponse = responseHeaderValue.contains("application/json")
        }
        return isResponse
    }

    fun sendClickEvent() {
        try {
            MercLogger.logDebug(adView?.getAdSpotId().toString() + ": inside sendClickEvent")
        } catch (e: java.lang.Exception) {
            MercLogger.logError("${adView?.getAdSpotId() ?: "null"}: JsonParseError ${Utility.printStacktrace(e)}")
        }
    }

    fun postHtmlResponse(htmlResponse: String) {
        // Posting to the main looper makes handleHtmlResponse run on the UI thread whichever
        // thread calls this.
        val handler = Handler(Looper.getMainLooper())
        handler.post { handleHtmlResponse(htmlResponse) }
    }

    /**
     * Returns an empty string, never null, when the header is missing or empty.
     */
    val localStoreValue: String
        get() {
            if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_LOCAL_STORE.getResponseHeader())) {
                if (!TextUtils.isEmpty(
                        responseHeaders!![f_2.Jio_LOCAL_STORE.getResponseHeader()]
                    )
                ) {
                    return responseHeaders!![f_2.Jio_LOCAL_STORE.getResponseHeader()]!!
                }
            }
            return ""
        }

    fun fireViewableImpression() {
        try {
            var vastVimJsEvent: String
            val vim = getResponseHeaderValue(f_2.Jio_ADS_VIM)
            // The VIM header wins; otherwise the same key is read from the JSON in the data
            // header, and with neither an empty script is evaluated. Malformed JSON is swallowed
            // by the empty catch.
            vastVimJsEvent = if (vim != null && !TextUtils.isEmpty(vim)) {
                vim
            } else {
                val jioData = getResponseHeaderValue(f_2.JIO_DATA)
                var vimJsEvent = ""
                if (jioData != null) {
                    val jsonObject = JSONObject(jioData)
                    vimJsEvent = if (jsonObject.has(f_2.Jio_ADS_VIM.getResponseHeader())) {
                        jsonObject[f_2.Jio_ADS_VIM.getResponseHeader()].toString()
                    } else ""
                }
                vimJsEvent
            }
            MercLogger.logDebug(adView?.getAdSpotId().toString() + ": ViewableImpression fired sucessfully: " + vastVimJsEvent)
            // evaluateJavascript exists from KitKat; older versions run the script through a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (webView != null) {
                    webView!!.evaluateJavascript(vastVimJsEvent, null)
                }
            } else {
                if (webView != null) {
                    webView!!.loadUrl("javascript: $vastVimJsEvent")
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    fun getMediationVideoController(): com.galsavik.jioads.mediation.partners.videoutils.a? {
        return if (adListenerCallback != null) adListenerCallback!!.getCurrentMediationVideoController() else null
    }

    fun addFcapCount(revenueFcapKey: String?, impressionUrl: String?) {
        MercLogger.logDebug("Inside addFCAPCount")
        // The FCAP map header is used only with a non-empty key; otherwise the single FCAP header
        // must hold campaignid and mod.fcr for anything to be recorded.
        if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_FCAP_MAP.getResponseHeader()) && !TextUtils.isEmpty(
                revenueFcapKey
            )
        ) {
            val json = responseHeaders!![f_2.Jio_FCAP_MAP.getResponseHeader()]
            if (!TextUtils.isEmpty(json)) {
                // A null spot id or impression URL throws here, outside any catch.
                FcapManager(context).recordFcap(adView?.getAdSpotId()!!, revenueFcapKey!!, json!!, impressionUrl!!)
            }
        } else if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_FCAP.getResponseHeader())) {
            val json = getResponseHeaderValue(f_2.Jio_FCAP)
            try {
                val obj = JSONObject(json)
                if (obj.has("campaignid")) {
                    val campaignid = obj.getString("campaignid")
                    if (!TextUtils.isEmpty(campaignid)) {
                        if (obj.has("mod")) {
                            val mod = obj.getJSONObject("mod")
                            if (mod.has("fcr")) {
                                val fcr = mod.getJSONObject("fcr")
                                FcapManager(context).recordFcap(adView!!.getAdSpotId(), campaignid, fcr.toString(), impressionUrl!!)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    fun validateAdSpot(): Boolean {
        // Only these ad types are accepted.
        if (adType != JioAdView.a.PRISM && adType != JioAdView.a.CUSTOM_NATIVE && adType != JioAdView.a.INFEED
            && adType != JioAdView.a.CONTENT_STREAM && adType != JioAdView.a.INSTREAM_VIDEO
            && adType != JioAdView.a.INTERSTITIAL && adType != JioAdView.a.DYNAMIC_DISPLAY && adType != JioAdView.a.INSTREAM_AUDIO
        ) {
            MercLogger.logError("Invalid UX type")
            return false
        }
        if (adView != null && TextUtils.isEmpty(adView!!.getAdSpotId())) {
            MercLogger.logError("Mandatory parameter Adspot Key missing")
            return false
        }
        // The spot id must contain at least one digit and one letter: "ab12" passes, "1234" and
        // "abcd" fail.
        val adspotPattern1 = Regex(".*[0-9].*")
        val mixed = adView!!.getAdSpotId() != null && adspotPattern1.matches(
            adView!!.getAdSpotId().toString()
        )
        val adspotPattern2 = Regex(".*[a-zA-Z].*")
        val mixed2 = adView!!.getAdSpotId() != null && adspotPattern2.matches(
            adView!!.getAdSpotId().toString()
        )
        if (!(mixed && mixed2)) {
            MercLogger.logError("Invalid Adspot Key passed")
            return false
        }
        return true
    }

    fun getVideoAdDuration(): Int {
        // Throws if the callback exists but reports a null duration.
        return if (adListenerCallback != null) adListenerCallback!!.getVideoAdDuration()!! else 0
    }

    fun notifyListener() {
        val adThrottleManager: AdThrottleManager? = AdThrottleManager.getInstance()
        // Nothing is attached when no throttle manager instance exists.
        adThrottleManager?.attachHandler(presenterHolder as AdPresenter?)
    }

    /**
     * This function takes input as videoUrl, vpaid js url,
     * video duration. Schedules a task for caching the media file
     * in file system and, when done (call back), hands on the cached
     * result or resets the ad state if nothing was cached
     */
    fun cacheVideo(mediaFile: String?, vpaidJS: String?, duration: String?) {

        MercLogger.logDebug("Inside cacheVideo...")
        try {
            var validateType = JioAds.c.AUDIO
            var cacheType = "jioVideo"
            val files = HashMap<String, String?>()
            // The "audio" or "video" key chosen here must match the key read back in
            // onFilesCached.
            if (adType == JioAdView.a.INSTREAM_AUDIO) {
                cacheType = "jioAudio"
                files["audio"] = mediaFile
                validateType = JioAds.c.AUDIO
            } else {
                files["video"] = mediaFile
                validateType = JioAds.c.VIDEO
            }
            if (context != null) {
                val request = VideoCacheRequest(
                    context!!, files, vpaidJS,
                    cacheType, true, validateType, object : VideoCacheRequest.VideoCacheCallback {
                        override fun onFilesCached(map: Map<String, VideoCacheRequest.CachedVideo>?) {
                            // The callback can arrive after the controller is destroyed, so the
                            // result is dropped.
                            if (adController == null || adController!!.isDestroyed()) {
                                return
                            }
                            // A null map resets the ad state; a map without the expected entry or
                            // template id leaves the state unchanged.
                            if (map != null) {
                                val cachedVideo = if (adType == JioAdView.a.INSTREAM_AUDIO) map["audio"] else map["video"]
                                val templateId = cachedVideo?.getTemplateId()
                                templateId?.let { applyTemplateId(it.toString()) }
                            } else {
                                resetAdState()
                            }
                        }
                    }, false, duration
                )
                request.execute()
            }
        } catch (ex: Exception) {
            MercLogger.logError("Exception while storing video ad " + Utility.printStacktrace(ex))
        }
    }

    fun cancelPodTimer() {
        MercLogger.logDebug("Cancelling the pod timer")
        // The timer is cleared after cancelling, so repeated calls do nothing.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    val packageName2: String?
        get() {
            var pkgName: String? = null
            if (context != null && context!!.packageManager != null) {
                // The ad view's package name wins; otherwise the context's own package is used,
                // and the result is null without a context.
                if (TextUtils.isEmpty(adView?.getPackageName())) {
                    val packageManager = context?.packageManager
                    val packageInfo =
                        if (context != null && packageManager != null) packageManager.getPackageInfo(
                            context!!.packageName,
                            0
                        ) else null
                    pkgName = packageInfo?.packageName
                } else {
                    pkgName = adView?.getPackageName()
                }
            }
            return pkgName
        }
}
