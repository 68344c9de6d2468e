package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.orientation.AdListenerCallback
import webview.AdWebView
import com.galsavik.jioads.adinterfaces.AdErrorInfo
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.interstitial.JioInterstitalAdActivity
import com.galsavik.jioads.interstitial.JioVastInterstitialActivity
import com.galsavik.jioads.util.AdConstants
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdViewController {
    var adController: AdController? = null
    var context: Context? = null
    var adView: JioAdView? = null
    var adContainer: ViewGroup? = null
    var adIndex: Int = 0
    var adIndex2: Int = 0
    var renderer: AdCallback? = null
    var executor: ExecutorService? = null
    var backupPresenter: NativeAdHandler? = null
    var vastAdController: PresenterHolder? = null
    var vastModel: Any? = null
    var adImageUrl: String? = null
    var webView: AdWebView? = null
    var adMarkup: String? = null
    var adContainer2: ViewGroup? = null
    var placeholderDrawable: Drawable? = null
    var placeholderDrawable2: Drawable? = null
    var isActive: Boolean = false
    var isCompanionEnabled: Boolean = false
    var isStreamingAd: Boolean = false
    var adCache: ConnectionManager? = null
    var adType: JioAdView.AdType? = null
    var expandedHeight: Int = 0
    var animationDuration: Int = 0
    var maxRetries: Int = 0
    var isLoading2: Boolean = false
    var xrayController: JioXrayAdViewController? = null
    var nativeVideoView: AdListenerCallback? = null

    fun injectImpressionHeader() {
        try {
            val impressionHeader = getResponseHeaderValue(AdConstants.ResponseHeader.Jio_IM)
            AdLogger.d("impressionHeader: $impressionHeader")
            if (!TextUtils.isEmpty(impressionHeader)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript needs API 19 (KITKAT), so older versions run the script
                    // as a javascript: URL. The flag is set in every branch, even when the header
                    // is empty. An exception leaves it unchanged.
                    webView?.evaluateJavascript(impressionHeader!!, null)
                    adController?.isImpressionInjected = true
                } else {
                    webView?.loadUrl("javascript: $impressionHeader")
                    adController?.isImpressionInjected = true
                }
            } else {
                adController?.isImpressionInjected = true
            }
        } catch (e: Exception) {
        }
    }

    fun showDynamicHtmlAd() {
        // The size is in dp and converted to pixels below. Index 0 is width and index 1 is height.
        val adSize = adView?.getDisplayAdSize() ?: getAdSize()
        val width = Utility.convertDpToPixel(adSize[0])
        val height = Utility.convertDpToPixel(adSize[1])

        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        adView?.removeAllViews()

        // With the header present, the existing webView is attached at once and the impression
        // script runs after the viewability check. Otherwise a new AdWebView loads vastModel and
        // attaches only once loading completes.
        if (!TextUtils.isEmpty(getResponseHeaderValue(AdConstants.ResponseHeader.Jio_IM))) {
            adView?.addView(webView, layoutParams)
            webView?.visibility = View.VISIBLE
            addFcapCount(getAdCampaignId(), "i")
            adController?.let {
                if (it.isRendered == true) {
                    it.renderAd()
                }
            }
            adController?.startViewableTimer()
            incrementAdSequence()
            AdLogger.d("viewableImpression timer started from showdynamicHTMLAd")
            adController?.viewableFlag = false
            checkViewability()
            injectImpressionHeader()
        } else {
            context?.let { ctx ->
                if (Utility.isWebViewEnabled()) {
                    webView = AdWebView(ctx, adController, false).apply {
                        setAdView(this@AdViewController.adView)
                    }
                    webView?.loadContent(vastModel.toString(), object : AdWebView.AdCallback {
                        override fun onComplete() {
                            // The check is also false when adController is null, so nothing is
                            // attached then.
                            if (adController?.isDestroyed == false) {
                                adView?.addView(webView, layoutParams)
                                webView?.visibility = View.VISIBLE
                                addFcapCount(getAdCampaignId(), "i")
                                incrementAdSequence()
                                AdLogger.d("viewableImpression timer started from showdynamicHTMLAd")
                                adController?.viewableFlag = false
                                checkViewability()
                            }
                        }

                        override fun onError(e: String?) {
                            if (adController?.isDestroyed == false) {
                                AdLogger.e(e)
                                // closeAd runs on the main thread. A context that is neither
                                // interstitial activity leaves the ad open.
                                Handler(Looper.getMainLooper()).post {
                                    when (context) {
                                        is JioInterstitalAdActivity -> (context as JioInterstitalAdActivity).closeAd()
                                        is JioVastInterstitialActivity -> (context as JioVastInterstitialActivity).closeAd()
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    fun storeAdSequence(sequenceValue: String?, isHeader: Boolean) {
        context?.let { ctx ->
            val sharedPref = PrefsHelper.getSharedPrefs(
                    ctx,
                    "ad_seq_and_blk_pref"
            )
            AdLogger.d(adView?.adSpotId.toString() + ": " + "Ad sequencing value " + sequenceValue + ", isHeader = " + isHeader)
            try {
                // A header value is stored only when it parses as JSON with an "sh" key, and an
                // empty header removes the stored one. Invalid JSON is logged and nothing changes.
                // A non-header value is stored raw, null included.
                if (isHeader) {
                    if (!TextUtils.isEmpty(sequenceValue)) {
                        val adSequenceJson = JSONObject(sequenceValue!!)
                        if (adSequenceJson.has("sh")) {
                            sharedPref.edit().putString(
                                    "adspotSequenceHeader_" + adView?.adSpotId,
                                    adSequenceJson.toString()
                            ).apply()
                        }
                    } else {
                        sharedPref.edit()
                                .remove("adspotSequenceHeader_" + adView?.adSpotId)
                                .apply()
                    }
                } else {
                    sharedPref.edit()
                            .putString(
                                    "adspotSequenceLocal_" + adView?.adSpotId,
                                    sequenceValue
                            )
                            .apply()
                }
            } catch (e: Exception) {
                AdLogger.e("Exception while storing Ad sequence header value " + Utility.printStacktrace(
                                e
                        ))
            }
        }
    }

    fun updateViewable(start: Boolean) {
        if (isDisplayAdType()) {
            // Only display ad types react. Others ignore both start and stop.
            if (start) checkViewability() else cancelAdPodTimer()
        }
    }

    fun getVideoPosition(): Int {
        nativeVideoView?.let { it.getVideoCurrentPosition()!! }
        return 0
    }

    fun buildCompanionHtml(): String? {
        try {
            if (isCompanionEnabled) {
                adCache?.notifyCallback(ConnectionManager.ConnectionCallback.COMPANION)
                when (vastModel) {
                    is HtmlCompanionAd -> {
                        val mediationManager = MediationManager.getInstance()
                        mediationManager?.setController(adController)
                        mediationManager?.setAdView(adView)
                        val adProvider = mediationManager?.getNativeAdHandler2()

                        val htmlCompanionAd = adProvider?.getHtmlCompanion(adId)

                        val staticCompanion = adProvider?.getStaticCompanion(adId)

                        // An HTML companion wins over a static one. If both are empty, or
                        // vastModel is not an HtmlCompanionAd, or anything throws, the result is
                        // null.
                        if (!htmlCompanionAd.isNullOrEmpty()) {
                            AdLogger.d(adView?.adSpotId.toString() + ": " + "HTML companion Ad: " + htmlCompanionAd)
                            return htmlCompanionAd
                        } else if (!staticCompanion.isNullOrEmpty()) {
                            AdLogger.d(adView?.adSpotId.toString() + ": " + "static companion Ad: " + staticCompanion)
                            val htmlTemplate: String? =
                                    adProvider?.resolveCompanion(
                                            adId,
                                            (vastAdController as VastAdController).getCompanionTemplate()
                                    )

                            // Trimming drops every leading and trailing char up to and including a space
                            val clickCompanion: String? = if (!htmlTemplate.isNullOrEmpty()) {
                                // Same call as above, but its trimmed result is what becomes the
                                // click target.
                                adProvider?.resolveCompanion(
                                        adId,
                                        (vastAdController as VastAdController).getCompanionTemplate()
                                )?.trim { it <= ' ' }
                            } else if (adProvider?.getCompanionText(adId).isNullOrEmpty()) {
                                "#"
                            } else {
                                adProvider?.getCompanionText(adId)?.trim { it <= ' ' }
                            }

                            // The click target is JS-escaped first and HTML-encoded second. It
                            // sits in a single-quoted JS string inside a double-quoted attribute,
                            // and the browser decodes entities before it runs the handler.
                            // Example: a"b becomes a\"b, then a\&quot;b, which the handler sees as
                            // the JS string a"b.
                            return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>img {max-width: 100%; height:auto; position: fixed;top: 50%;left: 50%;transform: translate(-50%, -50%);}</style></head><body><center><img onclick=\"window.open('" + TextUtils.htmlEncode(escapeJsString(clickCompanion.toString())) + "')\" src=\"" + TextUtils.htmlEncode(staticCompanion) + "\"></center></body></html>"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '<' -> sb.append("\\u003C")
                '>' -> sb.append("\\u003E")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    fun isVideoMediation(mediationHeader: String): Boolean {
        try {
            val jsonArray = JSONArray(mediationHeader)
            // JSONArray.isNull is true for an out-of-range index, so a missing entry returns
            // false. The type match is a case-insensitive substring, so "Native_Video" counts.
            if (!jsonArray.isNull(adView?.mediationIndexCounter ?: 0)) {
                val mediationInfo = jsonArray.getJSONObject(adView?.mediationIndexCounter!!)
                if (mediationInfo != null && mediationInfo.has("network_name") && mediationInfo.has("type")) {
                    mediationInfo.getString("network_name")
                    val type = mediationInfo.getString("type")
                    if (type != null && type.lowercase(Locale.getDefault())
                                    .contains("video")
                    ) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun fetchSlotFile(contentId: String,  isWarmup: Boolean,  fromVideo: Boolean) {
        AdLogger.d(adView?.adSpotId + " Calling cdn slot file api")
        val adHttpRequest = AdHttpRequest(
                requestCode = 0,
                supportedCreatives = null,
                adErrorInfo = null,
                requestTimeout = adView?.getRequestTimeout(),
                ConfigListener(contentId, isWarmup, fromVideo),
                volleyRequest = true
        )
        JioAds.getInstance().getEnvironment()
        // The warmup file carries a "_warmup" suffix. For contentId "abc": .../abc_warmup.json
        // versus .../abc.json.
        val url = when {
            isWarmup -> "https://cdn.example/prism/" + context?.packageName + "/" + contentId + "_warmup.json"
            else -> "https://cdn.example/prism/" + context?.packageName + "/" + contentId + ".json"
        }
        AdLogger.d(url)
        adHttpRequest.send(url)
    }

    fun loadInstreamAd() {
        // Only instream video and dynamic display ads load here. A null type returns early.
        if (adView?.getAdType() == null)
            return
        if (!(adView?.getAdType() == JioAdView.AdType.INSTREAM_VIDEO ||
                        adView?.getAdType() == JioAdView.AdType.DYNAMIC_DISPLAY)
        ) {
            return
        }
        adController.let { controller ->
            if (controller != null) {
                AdLogger.i("Loading instream ad")
                // The pod timer restarts only after the first refresh, and only for streaming
                // instream video.
                if (controller.getRefreshCount() > 0) {
                    if (adView?.getAdType() == JioAdView.AdType.INSTREAM_VIDEO) {
                        if (adView?.getVideoContentType() == AdConstants.StreamType.STREAMING
                        ) {
                            startVastPodTimer()
                        }
                    }
                }
                nativeVideoView?.onAdEvent(adController?.getRequestCode(), adType, null
                )
            }
        }
    }

    @Throws(JSONException::class)
    fun copyHeaders(
            headers: JSONObject?,
            m3Map: MutableMap<String, String>,
            headerJson: JSONObject
    ) {
        if (headers != null) {
            val keys: Iterator<String> = headers.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // A header is renamed when getMultiAdHeaderKey maps it and is kept as-is
                // otherwise. Two keys that end up the same overwrite each other in both the map
                // and the JSON.
                var newKey: String = Utility.getMultiAdHeaderKey(key)
                if (!TextUtils.isEmpty(newKey)) {
                    m3Map[newKey] = headers.getString(key)
                    headerJson.put(newKey, headers.getString(key))
                } else {
                    m3Map[key] = headers.getString(key)
                    headerJson.put(key, headers.getString(key))
                }
            }
        }
    }

    fun isXmlContent(m3Map: Map<String, String>?): Boolean {
        // A substring match, so "application/xml; charset=utf-8" also counts as XML.
        return m3Map?.contains(AdConstants.ResponseHeader.Content_Type.getResponseHeader()) == true &&
                !TextUtils.isEmpty(m3Map[AdConstants.ResponseHeader.Content_Type.getResponseHeader()]) &&
                m3Map[AdConstants.ResponseHeader.Content_Type.getResponseHeader()]!!.contains("application/xml")
    }

    inner class ConfigListener(
            private val contentId: String,
            private val isWarmup: Boolean,
            private val fromVideo: Boolean
    ) : ResponseListener {

        override fun onConfigChanged(errorCode: Int, errorObj: Any?) {

            val adController = adController
            if (adController != null && !adController.isDestroyed) {
                AdLogger.e("Error while fetching slot file.responseCode= $errorCode")
                // A 404 on the warmup file updates the slot config state. Other errors are only
                // logged unless the fetch came from video, which reports ERROR_ADSPOT_NOT_LINKED.
                if (isWarmup && errorCode == 404) {
                    getSlotConfig()?.updateState(1)

                    val executor = Executors.newFixedThreadPool(1)
                    executor.submit {
                        isLoading2 = true
                    }
                } else if (fromVideo) {
                    val e = AdErrorInfo.create(AdErrorInfo.ErrorCode.ERROR_ADSPOT_NOT_LINKED)
                    e.setErrorMessage("Content Id not set")
                    val adController = this@AdViewController.adController
                    adController?.notifyError(e, false, null, null, null, null)
                }
            }
        }

        override fun onConfigUpdate(rawJsonString: String?, configMap: Map<String, String>?) {

            val adController = adController
            if (adController != null && !adController.isDestroyed) {
                // A normal fetch chains exactly one warmup fetch. A successful warmup only logs,
                // so the chain stops there.
                if (isWarmup) {
                    AdLogger.d("warmup api called successfully")
                } else {
                    AdLogger.v(rawJsonString)
                    setSlotConfig(SlotConfigParser.parse(rawJsonString))

                    if (fromVideo) {
                        adView?.let { view ->
                            val playheadPosition = view.getVideoPausedTime()

                            adView?.setPrismState(
                                    adView?.getPrismContainer(),
                                    playheadPosition,
                                    force = false,
                                    adView?.getMetaData()
                            )
                        }
                    } else {
                        // Follow up with the warmup call for the same content
                        fetchSlotFile(contentId, true, false)
                    }
                }
            }
        }
    }

    fun resumeAd() {
        if (backupPresenter != null) {
            // An unsupported type skips showing. It fires the impressions directly, marks the ad
            // viewable and stops the pod timer.
            if (isAdTypeSupported()) {
                showAd()
            } else {
                backupPresenter?.fireImpressionUrls()
                adController?.viewableFlag = true
                cancelAdPodTimer()
            }
        }
    }

    fun getFrameSize(): IntArray? {
        // -1 in either value means unset and gives null. Otherwise the order is [adIndex2,
        // expandedHeight].
        return if (expandedHeight != -1 && adIndex2 != -1) {
            intArrayOf(adIndex2, expandedHeight)
        } else null
    }
}
