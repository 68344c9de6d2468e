package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.Animation
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray

/**
 * This class keeps the state of one ad view and turns an ad response into a prepared, refreshed or
 * failed ad. Most paths stop early when the state controller is null or destroyed.
 */
class AdViewController(
    private var adView: JioAdView?,
    private var context: Context?,
    private var adType: JioAdView.a?
) {
    private var adListenerCallback: AdListeners.Callback? = null
    private var countDownTimer: CountDownTimer? = null
    private var renderer: AdRenderListener? = null
    private var adController: AdStateController? = null
    private var adHandler: AdHandler? = null
    private var adTag: String? = null
    private var adContainer: ViewGroup? = null
    private var isCachingEnabled = false
    private var isCompanionEnabled = false
    private var adListener2: AdEvents.Listener? = null
    private var adInfoCompanion: String? = null
    private var isActive: Boolean = false
    private var audioAdRenderer: AudioAdRenderer? = null
    private var adContainer2: ViewGroup? = null
    private var adUuid: String? = null
    private var websiteHtml: String? = null
    private var placeholderDrawable: Drawable? = null
    private var placeholderDrawable2: Drawable? = null
    private var companionFired: Boolean = false
    private var adExchangeEndPoint: String? = null
    private var adArray: JSONArray? = null
    private var isLoading: Boolean = false
    private var isLoading2: Boolean = false
    private var multiAdEnabled: Boolean = false
    private var animationDuration: Int = 0
    private var dynamicDisplayFlag: Boolean = false
    private var executor: ExecutorService? = null
    private var fadeAnimation: Animation? = null
    private var xrayController: JioXrayAdViewController? = null
    private var outAnimation: Animation? = null
    private var adInfo: AdInfo? = null
    private var adIndex: Int = 0
    private var adhandler2: AdRequestHandler? = null
    private var adHandler2: AdEventHandler? = null
    private var adCallback: AdCallback? = null
    private var activeRenderer: AdRenderer? = null
    var adMeta: AdPresenter? = null
    private var secondaryRenderer: AdRenderer? = null
    var adMetadata: AdMetadata? = null
    private var backupPresenter: AdPresenter? = null
    private var responseHeaders: Map<String, String>? = null
    private var adEventListener: ConnectionManager.ConnectionCallback? = null
    private var connectionManager: ConnectionManager? = null
    private var vastModel: Any? = null
    var vastAdController: AdMediaController? = null

    private var adWidth = -1
    private var adHeight = -1
    private var adIndex2 = -1
    private var expandedHeight = -1
    private var ccbValue: String = ""
    private var adCount: Int = 3000
    private var expireTime: Long? = 0L
    /**
     * The sizes are read once at construction. They are null when no view was given.
     */
    private var adCreatives: List<com.galsavik.jioads.util.a.c>? = adView?.getDynamicDisplayAdSizes()
    private var cachedFilePaths: HashMap<String, String>? = HashMap()

    private var sdkEventListener: EventRegistry.EventListener? = object : EventRegistry.EventListener {
        override fun onEvent(data: String?) {
            // A release event is acted on only while the controller is not destroyed. The match
            // ignores case, and null data never matches.
            if (adController?.isDestroyed() == false) {
                if (data.equals("release", true)) {
                    releaseAdView()
                }
            }
        }
    }

    private var adTimer: AdTimer? = null

    init {
        // The listener is registered as soon as the controller is constructed, before any ad state
        // exists.
        EventRegistry.getInstance()?.addListener(sdkEventListener as EventRegistry.EventListener)

        adTimer = object : AdTimer {
            override fun onComplete() {
                if (adController?.isDestroyed() == false) {
                    MercLogger.logDebug("onTaskComplete of uidFetchListener")
                    // Each completion creates a new single-thread executor, so refreshUid runs off
                    // the thread that delivered the callback.
                    val executorService = Executors.newFixedThreadPool(1)
                    executorService.submit { timerCallback() }
                }
            }

            private fun timerCallback() {
                // The destroyed state is checked again on the worker thread, because it can change
                // between submit and run.
                if (adController?.isDestroyed() == false) {
                    refreshUid()
                } else {
                    MercLogger.logDebug("JioAdView object already destroyed")
                }
            }

        }
    }

    /**
     * Stores the HTML response and prepares the ad for display.
     */
    fun handleHtmlResponse(htmlResponse: String) {
        // The response is stored before the guard. It is kept even when the view, context or
        // controller is missing or destroyed.
        vastModel = htmlResponse
        if (context == null || adView == null || adController == null || adController?.isDestroyed() == true) {
            return
        }

        if (adType == JioAdView.a.INTERSTITIAL) {
            loadInterstitialAd()
        } else if (adType == JioAdView.a.DYNAMIC_DISPLAY) {
            prepareWebView()
        }

        // In request mode 2, a non-empty Jio_IM response header ends handling here. State is not
        // set and onAdPrepared is not called.
        if (adController?.getRequestMode() == 2
            && (adController?.getRequestMode() == 2) && !TextUtils.isEmpty(
                getResponseHeaderValue(
                    com.galsavik.jioads.util.a.f_2.Jio_IM
                )
            )
        ) {
            return
        }

        if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController != null) {
            // When refresh is active, the view is refreshed through h2 on the main thread instead
            // of onAdPrepared. The previous presenter and renderer are released and dropped first,
            // so they are not reused.
            if (adController!!.isRefreshEnabled() && !(adController!!.isRefreshOnHold())) {
                adController?.setAdState(JioAdView.b.PREPARED)
                Handler(Looper.getMainLooper()).post { adView?.h2() }
                adMeta?.release()
                adMeta = null
                activeRenderer?.destroy()
                activeRenderer = null
                return
            }
            // If refresh is enabled but on hold, neither branch runs. Nothing is reported for this
            // response.
            if (adController != null && !(adController!!.isRefreshEnabled())) {
                adController?.onAdPrepared()
            }
            return
        }
        adController?.onAdPrepared()
    }

    private fun downloadAndPrepareImages(imageUrlsMap: Map<String, String>) {


        // The interstitial is loaded before any image download, unless one is already loaded.
        if (adType == JioAdView.a.INTERSTITIAL && !isInterstitialLoaded()) {
            loadInterstitialAd()
        }

        // Images are downloaded only for the image or all media types
        if (context != null && (adController?.getMediaType() == JioAds.c.IMAGE || adController?.getMediaType() == JioAds.c.ALL)) {
            if (imageUrlsMap.isNotEmpty()) {
                val fileDownloader = AdFileDownloader(context!!,
                    imageUrlsMap, "",
                    "JioImage",
                    true,
                    JioAds.c.IMAGE,
                    object : AdFileDownloader.Listener {
                        override fun onDownloadComplete(resultMap: MutableMap<String, AdFileDownloader.DownloadResult>?) {
                            // The download finishes asynchronously and may arrive after the
                            // controller is destroyed. The result is then dropped.
                            if (adController == null || adController!!.isDestroyed()) {
                                return
                            }

                            // A null or empty result map counts as a failed download. Entries
                            // without data are skipped, so a partly successful download still goes
                            // on as prepared.
                            if (!resultMap.isNullOrEmpty()) {
                                val keys: MutableSet<String> = resultMap.keys
                                for (k in keys) {
                                    val e1 = resultMap[k]
                                    if (e1?.getData() != null) {
                                        val data = e1.getData() as ByteArray
                                        adMetadata?.putImageData(e1.getName(), data)
                                    }

                                }
                                adHandler?.setAdMetadata(adMetadata)
                                MercLogger.logQuiet("${adView?.getAdSpotId()}: File downloaded successfully")

                                // PREPARED is set before it is known whether a native video still
                                // has to load.
                                adController?.setAdState(JioAdView.b.PREPARED)

                                // No native video to load for this ad type and size: the ad is prepared directly
                                if (adMetadata != null && (!adMetadata!!.hasNativeVideo(adView?.getAdType())
                                            || (adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY && adCreatives != null
                                            && !adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_300x600)
                                            && !adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_300x250)
                                            && !adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_970x250)))
                                ) {
                                    // With caching enabled, neither onAdPrepared nor an error is
                                    // given from this listener.
                                    if (adController != null && !(adController!!.isCachingEnabled())) {
                                        if (!(adController!!.isPrefetchEnabled()) && adController!!.isRefreshEnabled()
                                            && !(adController!!.isRefreshOnHold()) && !(adController!!.isSilentMode())
                                        ) {
                                            adController?.setAdState(JioAdView.b.PREPARED)
                                            Handler(Looper.getMainLooper()).post { notifyViewRefresh() }
                                            adMeta?.release()
                                            adMeta = null
                                            activeRenderer?.destroy()
                                            activeRenderer = null
                                        }
                                        // isAdReady false means the requested size is missing from
                                        // the response. The ad is then failed through q1 instead
                                        // of reported as prepared.
                                        if (isAdReady()) {
                                            adController?.onAdPrepared()
                                        } else {
                                            val jioError =
                                                com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_MANDATORY_PARAM_MISSING)
                                            jioError.i("Requested size not available in response")
                                            adView?.q1(jioError, false, null, null, null, null)
                                        }
                                    }
                                    return
                                }
                                // For native ads
                                if (adMetadata != null && adMetadata!!.hasNativeVideo(adView?.getAdType())) {
                                    if (adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY || adView?.getAdType() == JioAdView.a.INFEED) {
                                        // An infeed ad with native video, or a dynamic display
                                        // with no size list, returns here. No video load starts
                                        // and no prepared or error callback is given.
                                        if (adView?.getAdType() != JioAdView.a.DYNAMIC_DISPLAY || adCreatives == null) {
                                            return
                                        }
                                        if (!adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_300x600) && !adCreatives!!.contains(
                                                com.galsavik.jioads.util.a.c.SIZE_300x250
                                            ) && !adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_970x250)
                                        ) {
                                            return
                                        }
                                    }
                                    MercLogger.logQuiet("Native video available in response1")

                                    vastAdController = VastAdController(adController)
                                    (vastAdController as VastAdController).loadVideoAd(
                                        adMetadata?.getVideoAdData(),
                                        object : AdCallback {
                                            override fun onResult(adPrepared: Any?) {
                                                processVideoAd(adPrepared)
                                            }
                                        },
                                        adView,
                                        context
                                    )
                                }
                            } else {
                                // The error goes through onAdError with state FAILED only when no
                                // interstitial is loaded and silent mode is off. In every other
                                // case it is set on the view directly.
                                if (adController != null && !isInterstitialLoaded() && !(adController!!.isSilentMode())) {
                                    MercLogger.logError("${adView?.getAdSpotId()}: Error while downloading ad file")
                                    adController?.setAdState(JioAdView.b.FAILED)
                                    val jioError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NOFILL)
                                    jioError.i("Error while downloading ad image")
                                    adController?.onAdError(
                                        jioError,
                                        true,
                                        ErrorLogger.Priority.HIGH,
                                        getRequestId(),
                                        "parseAndDownloadAdJson",
                                        "JioAdViewController"
                                    )
                                    return
                                }
                                val jioError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NOFILL)
                                jioError.i("Error while downloading ad image")
                                adView?.setJioAdError(
                                    jioError,
                                    true
                                )
                            }
                        }

                        private fun notifyViewRefresh() {
                            adView?.h2()

                        }

                    },
                    true,
                    ""
                )
                fileDownloader.start()
                // Returning here keeps the fallback paths below from running while the download is
                // pending. The outcome is reported from the listener.
                return
            }
        }

        // Nothing to download: a native video in the response is loaded directly
        if (adMetadata != null && adMetadata!!.hasNativeVideo(adView?.getAdType())
            && ((adView?.getAdType() != JioAdView.a.DYNAMIC_DISPLAY && adView?.getAdType() != JioAdView.a.INFEED)
                    || (adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY && adCreatives != null
                    && (adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_300x600) || adCreatives!!.contains(
                com.galsavik.jioads.util.a.c.SIZE_300x250
            ) || adCreatives!!.contains(com.galsavik.jioads.util.a.c.SIZE_970x250))))
        ) {
            MercLogger.logDebug("Native video available in response2")
            val videoController = VastAdController(adController)
            vastAdController = videoController
            videoController.loadVideoAd(
                adMetadata!!.getVideoAdData(),
                object : AdCallback {
                    override fun onResult(adPrepared: Any?) {
                        // The refresh cleanup runs before processVideoAd, so the old presenter and
                        // renderer are gone before the new video ad is handled.
                        if (adController != null && adController?.isDestroyed() == false && adController?.isRefreshEnabled() == true && !(adController!!.isRefreshOnHold()) && !(adController!!.isSilentMode())) {
                            adController?.setAdState(JioAdView.b.PREPARED)
                            Handler(Looper.getMainLooper()).post { notifyViewRefresh() }
                            adMeta?.release()
                            adMeta = null
                            activeRenderer?.destroy()
                            activeRenderer = null
                        }
                        processVideoAd(adPrepared)
                    }

                    private fun notifyViewRefresh() {
                        adView?.h2()
                    }

                },
                adView,
                context
            )
            return
        }

        // With caching enabled, nothing is reported here when there is no image download and no
        // native video.
        if (adController != null && !(adController!!.isCachingEnabled())) {
            MercLogger.logDebug("Caching is not enabled and it is not a native video so giving onAdPrepared() callback")
            if (isAdReady()) {
                adController?.onAdPrepared()
            } else {
                val jioError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_MANDATORY_PARAM_MISSING)
                jioError.i("Requested size not available in response")
                adView?.q1(jioError, false, null, null, null, null)
            }
        }
    }

}
