package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AdViewController {
    var context: Context? = null
    var adController: AdController? = null
    var renderer: AdCallback? = null
    var webView: AdWebView.Container? = null
    var adView: JioAdView? = null
    var isActive = false
    var isCachingEnabled = false
    var isCompanionEnabled = false
    var isLoading2 = false
    var imageLoader: CdnRequestSender? = null
    var countDownTimer: CountDownTimer? = null
    var nativeVideoView: InstreamVideoPlayer.AdListenerCallback? = null
    var adListener2: NativeAdData? = null
    var vastAdController: BaseAdHandler? = null
    var backupPresenter: NativeAdHandler? = null
    @JvmField
    var responseHeaders: Map<String, String>? = null
    var adEventListener: InterstitialAdView.InterstitialType? = null
    var adCache: InterstitialAdView? = null
    var vastModel: Any? = null
    var adType: JioAdView.a? = null
    var adTag: String? = null
    var placeholderDrawable2: Drawable? = null
    var adArray: JSONArray? = null
    var ccbValue: String? = null
    var executor: ExecutorService? = null
    var adIndex: Int = 0
    var adWidth: Int = 0
    var maxRetries = 0

    fun showAd() {
        try {
            var clickUrl: String? = null
            var ccb: String? = null
            var trackNumber = 0
            val vastController: VastAdController?
            if (adView?.adType == JioAdView.a.INSTREAM_VIDEO) {
                vastController = nativeVideoView?.currentVastadController
                if (vastController != null) {
                    // Prefer the click URL stored with the current track, else the one from the VAST controller
                    val videoUrlList = nativeVideoView?.videoUrlList
                    val currentTrack = nativeVideoView?.trackNumber
                    // Element 2 of the track's entry is used as its click URL when the track index
                    // is in range.
                    clickUrl = if (videoUrlList != null && currentTrack != null && videoUrlList.size > currentTrack) {
                        (videoUrlList[currentTrack] as Array<*>)[2]?.toString()
                    } else {
                        vastController.getClickThroughUrl(0)
                    }
                    trackNumber = nativeVideoView?.trackNumber ?: 0
                    ccb = nativeVideoView?.ccbValue
                }
            } else {
                val adHandler = vastAdController
                if (adHandler == null) {
                    vastController = null
                } else {
                    vastController = adHandler as VastAdController
                    clickUrl = vastController.getClickThroughUrl(0)
                    ccb = ccbValue
                }
            }
            // The ad is marked clicked and the pod timer is cancelled only when both a click URL
            // and a controller were found.
            if (clickUrl != null && vastController != null) {
                vastController.handleClickThrough(context, clickUrl, ccb, trackNumber)
                adController?.setClicked(true)

                cancelAdPodTimer()
            }
        } catch (e: Exception) {
        }
    }

    fun showInterstitial() {
        notifyListener()
        when (adEventListener) {
            InterstitialAdView.InterstitialType.DISPLAY -> {
                // The web view is attached only when the Jio_IM response header is present and
                // non-empty.
                if (!TextUtils.isEmpty(getResponseHeaderValue(com.galsavik.jioads.util.a.f_2.Jio_IM))) {
                    webView?.let { wv ->
                        WebViewControllerContainer.getInstance()
                            .attachWebView(adView, wv)
                    }
                }
                adCache?.setAdData(vastModel)
            }

            InterstitialAdView.InterstitialType.NATIVE -> {
                adCache?.setAdData(backupPresenter)
            }

            InterstitialAdView.InterstitialType.VIDEO -> {
                adCache?.startVideoWithLayouts(adWidth, maxRetries)
            }

            InterstitialAdView.InterstitialType.AUDIO -> {
                MercLogger.logDebug("Interstitial audio type so calling showInstreamAudio()")
                startInstreamAudio()
            }

            else -> {
                MercLogger.logDebug("Wrong Interstitial ad type received")
            }
        }
    }

    fun makeAdRequest(
        isCached: Boolean,
        adModel: AdRequestModel,
        userAgent: String?,
        adTag: String?
    ) {
        MercLogger.logDebug("inside makeAdRequest.isMultiAdEnabled : " + isCached)
        val ctx = this@AdViewController.context
        // Without a context, or once the controller is destroyed, an error is reported and no
        // request sender is created.
        if (ctx == null || adController?.isDestroyed() == true) {
            val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_UNKNOWN)
            adError.i("Ad failed to load: Unknown Error")
            adController?.reportError(
                adError,
                true,
                ErrorLogger.Priority.HIGH,
                getAdId(),
                "makeAdRequest:onError",
                "JioAdViewController"
            )
            return
        }
        var multiAdEnabled = isCached
        this@AdViewController.imageLoader = CdnRequestSender(ctx)

        adController?.onAdRequestStarted()

        // PRISM ads always use the multi-ad path, whatever the caller passed.
        if (this@AdViewController.adType == JioAdView.a.PRISM) {
            multiAdEnabled = true
        }

        imageLoader?.sendAdRequest(multiAdEnabled, adModel,
            object : ConfigListener {
                override fun onConfigUpdate(data: String?, headers: Map<String, String>?) {
                    val controller = adController
                    // A response arriving after destruction only resets state and is otherwise
                    // dropped.
                    if (controller == null || controller.isDestroyed()) {
                        MercLogger.logDebug("JioAdView object already destroyed in onSuccess adrequest")
                        this@AdViewController.resetAdState()
                        return
                    }

                    this@AdViewController.releaseTracker()

                    MercLogger.logQuiet(
                        "Response headers for " + adView?.adSpotId + ": " + headers
                    )
                    MercLogger.logQuiet("Ad response for " + adView?.adSpotId)
                    MercLogger.logLong(data)

                    // For PRISM with an ad model already present, a response for retry count 1 is
                    // ignored.
                    if (adType == JioAdView.a.PRISM && getAdModel() != null) {
                        if (adModel.retryCount == 1) return
                    }

                    // Body and headers are stored before handleMultiAdResponse runs.
                    this@AdViewController.setAdResponse(data)
                    this@AdViewController.setResponseHeaders(headers)
                    adView?.headers = headers

                    this@AdViewController.handleMultiAdResponse(adModel)
                }

                override fun onConfigChanged(code: Int, error: Any?) {
                    val controller = adController
                    if (controller == null || controller.isDestroyed()) {
                        MercLogger.logDebug("JioAdView object already destroyed in onerror of adrequest")
                        this@AdViewController.resetAdState()
                        return
                    }

                    // On a multi-ad failure, the local backup ad is tried instead of reporting a
                    // network error.
                    if (multiAdEnabled) {
                        MercLogger.logDebug("Error while getting multi ad response so trying backup ad.Error: $error")
                        this@AdViewController.loadLocalAd(false)
                    } else {
                        MercLogger.logDebug("onError for: " + adView?.adSpotId)

                        val currentController = adController
                        if (currentController != null && !currentController.isDestroyed()) {
                            this@AdViewController.releaseTracker()

                            // Views are removed on the main looper, since this callback is not
                            // bound to the main thread.
                            Handler(Looper.getMainLooper()).post {
                                adView?.removeAllViews()
                            }
                            val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NETWORK_ERROR)
                            adError.i("Ad failed to load: $code-$error")

                            adController?.reportError(
                                adError,
                                true,
                                ErrorLogger.Priority.HIGH,
                                getAdId(),
                                "makeAdRequest:onError",
                                "JioAdViewController"
                            )
                        } else {
                            MercLogger.logDebug("JioAdView object already destroyed")
                        }
                    }
                    // The sequencing config header and the failure notice are processed for both
                    // error paths.
                    this@AdViewController.updateCreative(
                        this@AdViewController.getResponseHeaderValue(
                            com.galsavik.jioads.util.a.f_2.Jio_AD_SEQUENCING_CONFIG
                        ), true
                    )
                    this@AdViewController.onAdRequestFailed()
                }
            },
            userAgent,
            adTag
        )
    }

    fun setResponseHeaders(headers: Map<String, String>?) {
        responseHeaders = headers
    }

    val ctaText: String?
        get() {
            var ctaText: String? = null
            // Only custom native and instream video ads have a CTA text; every other type gets
            // null.
            if (adType == JioAdView.a.CUSTOM_NATIVE) {
                ctaText = backupPresenter?.adTitle
            } else if (adType == JioAdView.a.INSTREAM_VIDEO) {
                ctaText = nativeVideoView?.adCtaText
            }
            return ctaText
        }

    fun getAdMetadata(): NativeAdData? {
        return adListener2
    }

    fun isAdRequestBlocked(ctx: Context): Boolean {
        try {
            val prefs = PrefsHelper
            // Any exception here, including a null adView or malformed stored JSON, is caught
            // below and the method returns false, so the request goes ahead.
            val key = "adspotSequenceHeader_" + adView!!.adSpotId
            val headerParamsJsonString = prefs.getPreference(ctx, 0, "ad_seq_and_blk_pref", key, "") as String
            if (!TextUtils.isEmpty(headerParamsJsonString)) {
                val headerParamsJson = JSONObject(headerParamsJsonString)
                val keyLocal = "adspotSequenceLocal_" + adView!!.adSpotId
                var localParamsJsonString = prefs.getPreference(ctx, 0, "ad_seq_and_blk_pref", keyLocal, "") as String
                if (TextUtils.isEmpty(localParamsJsonString)) {
                    // Without stored local state, every counter starts at zero and the request
                    // cycle counts as not completed.
                    localParamsJsonString =
                        "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
                }
                val localParamsJson = JSONObject(localParamsJsonString)
                val headerAdRequestSkipCounter = headerParamsJson.optInt("sk")
                val headerShowAdCounter = headerParamsJson.optInt("sh")
                val headerAdSkipTimeInterval = headerParamsJson.optInt("sl")
                var localAdSkipTimeInterval = localParamsJson.optLong("sl")
                val localAdRequestSkipCounter = localParamsJson.optInt("sk")
                val localShowAdCounter = localParamsJson.optInt("sh")
                MercLogger.logDebug(
                    adView?.adSpotId + ": headerAdRequestSkipCounter: " + headerAdRequestSkipCounter + " ,headerShowAdCounter: " + headerShowAdCounter + " ,localAdRequestSkipCounter: " + localAdRequestSkipCounter + " ,localShowAdCounter: " + localShowAdCounter
                )
                // Blocking is only considered once the local show count has reached the header's;
                // below that nothing is written and the request is allowed.
                if (localShowAdCounter >= headerShowAdCounter) {
                    // On reaching the limit exactly, the skip window starts now and lasts the
                    // header's "sl" minutes, e.g. sl = 5 gives now + 300000 ms.
                    if (headerShowAdCounter == localShowAdCounter) {
                        localAdSkipTimeInterval =
                            System.currentTimeMillis() + (headerAdSkipTimeInterval * 60 * 1000).toLong()
                        localParamsJson.put("sl", localAdSkipTimeInterval)
                    }
                    val isTimeBasedSkipEnabled = headerAdSkipTimeInterval > 0
                    val isRequestSkipEnabled = headerAdRequestSkipCounter > 0
                    // With no request-count skipping configured, only the time window can block.
                    // Each blocked call also raises the local show count, so it stays above the
                    // header's and the window is not restarted.
                    if (!isRequestSkipEnabled && isRequestBlocked(localParamsJson)) {
                        localParamsJson.put("sh", localShowAdCounter + 1)
                        storeAdSequence(localParamsJson.toString(), false)
                        val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_REQUEST_BLOCKED)
                        // The reported duration is the time left in the window, from the stored
                        // end time minus now.
                        adError.i("Ad request blocked for " + Utility.getTime(localAdSkipTimeInterval - System.currentTimeMillis()))
                        adController?.reportError(
                            adError,
                            false,
                            ErrorLogger.Priority.HIGH,
                            "",
                            "isAdRequestBlock",
                            "JioAdViewController"
                        )
                        return true
                    } else if (!isTimeBasedSkipEnabled && tryConsumeSkip(localParamsJson, headerParamsJson)) {
                        val requestsToSkipCount = headerAdRequestSkipCounter - localAdRequestSkipCounter
                        MercLogger.logError("Cache ad request blocked for $requestsToSkipCount request")
                        val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_REQUEST_BLOCKED)
                        adError.i("Ad request request blocked for $requestsToSkipCount request")
                        adController?.reportError(
                            adError,
                            false,
                            ErrorLogger.Priority.HIGH,
                            "",
                            "isAdRequestBlock",
                            "JioAdViewController"
                        )
                        return true
                    } else if (tryConsumeSkip(localParamsJson, headerParamsJson)) {
                        if (isRequestBlocked(localParamsJson)) {
                            val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_REQUEST_BLOCKED)
                            adError.i("Ad request blocked for " + Utility.getTime(localAdSkipTimeInterval - System.currentTimeMillis()))
                            adController?.reportError(
                                adError,
                                false,
                                ErrorLogger.Priority.HIGH,
                                "",
                                "isAdRequestBlock",
                                "JioAdViewController"
                            )
                            return true
                        }
                    }

                    // Reached only when no block applied, so the local counters and the window are
                    // cleared before the request is allowed.
                    localParamsJson.put("sk", 0)
                    localParamsJson.put("sh", 0)
                    localParamsJson.put("sl", 0)
                    storeAdSequence(localParamsJson.toString(), false)
                }
            }
        } catch (ex: Exception) {
            MercLogger.logError(Utility.printStacktrace(ex))
        }
        return false
    }

    fun loadLocalAd(isMultiAdEnabled: Boolean) {
        try {
            // Each call creates a new single-thread executor and replaces the previous reference.
            executor = Executors.newSingleThreadExecutor()
            val runnable = Runnable {
                retrieveLocalAd(isMultiAdEnabled)
            }
            executor!!.submit(runnable)
        } catch (e: Exception) {
            MercLogger.logError(adView?.adSpotId + ": " + "exception while retrieving local ad: " + e.message)
            // If the task cannot be submitted, a null response with empty headers is handled
            // instead.
            handleAdResponse(null, HashMap())
        }
    }

}
