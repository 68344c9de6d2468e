/*
 * Runs one ad view's ad from request to display. It decides when a request may go out (user id,
 * master config, sequence blocking, throttling), sends it or reads a stored ad, merges the
 * response headers and routes the body by ad type and content type. The routes are native, VAST,
 * HTML, PRISM and mediation, and each one downloads images or media and tells adController the ad
 * is received, prepared or failed. The methods share state through mutable fields such as
 * responseHeaders, vastModel, vastAdController, adMeta, the renderers and the viewable timer,
 * which later steps read after an earlier callback has set them. onDestroy clears nearly all of
 * this, so every asynchronous callback first checks that adController is still set and not
 * destroyed. Per ad spot, preferences keep the sequence counters, the block end, the local store
 * value, the global id and the cached video paths between requests.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.orientation.AdListenerCallback
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.a
import com.galsavik.jioads.adinterfaces.a.a_2
import com.galsavik.jioads.adinterfaces.a.d
import com.galsavik.jioads.interstitial.JioInterstitalAdActivity
import com.galsavik.jioads.interstitial.JioVastInterstitialActivity
import com.galsavik.jioads.util.JioAdConstants as AdConstants
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.util.JioAdConstants.ResponseHeader as f_2
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.io.File
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.webview.JioAdWebView

/**
 * Takes the ad view, the context and the requested ad type. The view supplies the ad spot id,
 * package name, targeting and sizes, and adType picks almost every branch below. All three are
 * mutable and onDestroy sets them to null, so later calls see null and return early instead of
 * touching a released view.
 */
class AdViewController(
    var adView: JioAdView?,
    var context: Context?,
    var adType: JioAdView.a?
) {
    /**
     * Created once, by the first handleAdObject call; later ad objects reuse the same handler and
     * only get new data through setAdData. downloadAndPrepareImages also gives it the ad data once
     * the image bytes are stored.
     */
    var adHandler: AdHandler? = null
    /**
     * Set only by setRefreshPending. buildCompanionHtml builds companion markup only while this is
     * true, and otherwise returns null.
     */
    private var isCompanionEnabled = false
    private var adInfoCompanion: String? = null
    private var audioAdRenderer: AudioAdRenderer? = null
    /**
     * Container for the companion of an instream audio ad, set by setAudioCompanionContainer.
     * prepareAudioAd passes it to a renderer built later, together with the width in adTag and the
     * height in adSpotConfig.
     */
    var adContainer2: ViewGroup? = null
    private var adUuid: String? = null
    private var websiteHtml: String? = null
    /**
     * Default icon of the audio companion, kept with the error icon below so that prepareAudioAd
     * can hand both to a renderer built after the publisher set them.
     */
    var placeholderDrawable: Drawable? = null
    var placeholderDrawable2: Drawable? = null
    private var companionFired: Boolean = false
    private var adExchangeEndPoint: String? = null
    private var animationDuration: Int = 0
    /**
     * The fade-in used by showNewAd. It is loaded on the first refresh and reused after that, and
     * each call replaces its listener.
     */
    private var fadeAnimation: Animation? = null
    /**
     * Set by handleAdResponse when a PRISM ad arrives with a JSON content type;
     * getXrayViewController returns it.
     */
    var xrayController: JioXrayAdViewController? = null
    /**
     * Index of the media file that downloadNextVideo handled last. Each call adds one before
     * reading, so file 0 is never taken by that method; the walk stops once the index reaches the
     * last file.
     */
    private var adIndex: Int = 0
    private var adhandler2: AdRequestHandler? = null
    private var adCallback: AdCallback? = null
    /**
     * Native ad data of the current response. parseAdJson fills it and creates it when it is null;
     * setVideoPrepared, handleHtmlResponse and onDestroy release it and set it to null.
     * adMetadata, interstitialRules and getAdTimerController all return this same object.
     */
    var adMeta: NativeAdData? = null

    /** The native handler of the previous ad, destroyed once the refreshed ad is prepared. */
    var previousNativeAdHandler: NativeAdHandler? = null

    /** The publisher's portrait default image of an audio interstitial. */
    var backgroundDrawable: Drawable? = null

    /** The native ad data that decides whether an interstitial plays its native video. */
    val interstitialRules: NativeAdData?
        get() = adMeta

    /** The native interstitial's handler, read by the interstitial activity. */
    val nativeAdPayload: NativeAdHandler?
        get() = backupPresenter

    /** The companion markup of an audio interstitial, from its VAST document. */
    val audioCompanionData: String?
        get() = (vastAdController as? NativeAdHandler2)?.getCompanionTemplate()

    /**
     * The holder that parseAndDownloadAdJson2 sets for a native video ad. prepareAudioAd casts the
     * same field to AdViewController2, and notifyListener and handleAdObject cast it to
     * AdPresenter.
     */
    fun getPresenter(): PresenterHolder? = presenterHolder

    /** The key that clicks a custom native image on TV; null when the publisher set none. */
    fun getCustomImageKeyCode(): Int? = adController?.getCustomImageKeyCode()

    /**
     * Stores the listener that invokeAdVisibilityCallback and invokeAdInvisibilityCallback notify
     * when a viewable timer ends; getAdHandler returns it.
     */
    fun setImpressionTracker(listener: AdEventListener?) {
        mAdHandler = listener
    }

    /** A VAST ad's HTML is loaded: the ad is ready. */
    fun notifyVastAdReady() {
        adController?.notifyAdReady()
    }

    /**
     * Null once adController is gone, so error reports made after onDestroy carry no request id.
     */
    fun getRequestId(): String? = adController?.getRequestId()

    /** Keeps the body of the last ad response where handleMultiAdResponse and the mediation path read it. */
    fun setAdResponse(data: String?) {
        adMarkup = data
    }

    /** The ad request failed: the ad is marked failed unless it already is. */
    fun onAdRequestFailed() {
        if (adController?.getAdState() != JioAdView.b.FAILED) {
            adController?.setAdState(JioAdView.b.FAILED)
        }
    }

    /** The main image's time is up: the native video ad shows. */
    fun showVideoAdsAfterDelay(controller: AdViewController) {
        controller.isActive = true
        controller.showNativeVideoAd()
    }

    /** The ad is prepared: the publisher is told. */
    fun notifyAdPrepared() {
        adController?.onAdPrepared()
    }

    /** Parses a native ad response into the current ad data. */
    fun parseAdJson(jsonObject: JSONObject) {
        (adMeta ?: NativeAdData().also { adMeta = it }).parseJson(jsonObject)
    }

    /**
     * A locally cached ad (production or backup) is handled like a server response; an error is
     * reported as no fill.
     */
    fun processAdResponse(
        adResponse: JSONObject?, isProduction: Boolean, sda: JSONObject?, adTimeOut: JSONObject?, aso: JSONObject?,
        error: String?, headers: Map<String?, String?>?
    ) {
        // A cached-ad error wins over any response: nothing is parsed, and the error text becomes
        // the message of a no-fill error reported at LOW priority.
        if (error != null) {
            val jioError = a.d.a(a.a_2.ERROR_NOFILL)
            jioError.i(error)
            adController?.reportError(jioError, false, ContactDetails.Priority.LOW, getRequestId(), "processAdResponse", "JioAdViewController")
            return
        }
        // The two nulls mark the ad as not programmatic, so parseAdResponse builds the body and
        // headers from the JSON parts instead of taking a ready body and header map.
        parseAdResponse(adResponse, isProduction, sda, adTimeOut, aso, null, null)
    }

    /** The media layout of a native video ad, where its main image shows first. */
    var containerView: ViewGroup? = null

    /** Seconds the native video ad's main image shows before the video (header X-Jio-MainImage). */
    var videoDuration = 0

    /**
     * Whether the response has what was asked for: a dynamic display ad needs a creative in one of
     * the requested sizes (its custom images are keyed "WxH"); other ads are always ready.
     */
    fun isAdReady(): Boolean {
        // Example: a DYNAMIC_DISPLAY request for SIZE_300x250 with a custom image keyed by that
        // size's dynamicSize gives true, and without that key false. When no sizes were requested
        // or the response has no custom images, the ad counts as ready.
        if (adType != JioAdView.a.DYNAMIC_DISPLAY) return true
        val sizes = adCreatives
        val images = adMeta?.getCustomImages()
        if (sizes.isNullOrEmpty() || images == null) return true
        return sizes.any { images.has(it.dynamicSize) }
    }

    /**
     * True once loadInterstitialAd has built the interstitial view; onDestroy clears it.
     * downloadAndPrepareImages reads it to decide how a download failure is reported.
     */
    fun isInterstitialLoaded(): Boolean = adCache != null

    /** Stops the viewable-impression countdown of the shown ad. */
    fun releaseTracker() {
        // Cancelling and then clearing the reference matters: checkViewability returns while any
        // timer is stored, so a stale reference would keep the next ad from starting its own
        // viewable timer.
        adController?.getViewableTimer()?.cancel()
        adController?.setViewableTimer(null)
    }

    /** The SDK's release event: the view's ad goes away as on destroy. */
    fun releaseAdView() {
        // After this the controller cannot serve another ad, because onDestroy nulls the context,
        // the view and adController.
        onDestroy()
    }

    /** A dynamic display ad shows in a web view, made ready before its markup arrives. */
    fun prepareWebView() {
        val ctx = context ?: return
        // At most one web view per controller: an existing one is kept, and none is made when
        // Utility reports web views disabled. showDynamicHtmlAd may replace it with a fresh one
        // later.
        if (webView == null && Utility.isWebViewEnabled()) {
            webView = JioAdWebView(ctx, adController, false).apply {
                setAdView(this@AdViewController.adView)
            }
        }
    }

    /** Takes the shown ad off the view. */
    fun dismissAdView(controller: AdViewController) {
        // Removes every child of the controller's own view, including the native layout or web
        // view that was showing.
        controller.adView?.removeAllViews()
    }

    /** Shows (true) or hides the ad view. */
    fun applyVisibility(visible: Boolean) {
        // GONE, not INVISIBLE, so a hidden ad view takes no layout space in its parent.
        adView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Frees the view's ad when the view went away meanwhile. */
    fun cleanUp() {
        onDestroy()
    }

    /** Sends the ad request, once the master config allows it. */
    fun sendAdRequest(request: AdRequestParams) {
        // The refresh flag of adController becomes the auto-refresh argument. In multi-ad mode a
        // refresh then goes straight to loadWithThrottle, while a first request first looks for a
        // stored ad. adUnitId is passed as the user unit.
        startAdRequest(adController?.isCalledByRefresh() == true, request, adUnitId)
    }

    /** The master config is fetched: the request goes out. */
    fun bindAdView(request: AdRequestParams) {
        sendAdRequest(request)
    }

    /** Keeps the response's local store value (header "ls") of the ad spot for the next request. */
    fun saveLocalStore() {
        // Example: response header ls = "abc" for ad spot S stores S -> "abc" in the
        // local_store_pref preferences, and getLocalStore returns it for the next buildAdRequest.
        val ctx = context ?: return
        val spot = adView?.getAdSpotId() ?: return
        // getResponseHeaderValue returns "" rather than null for a missing header, so the
        // emptiness test is what skips the write; an empty header leaves the older stored value in
        // place.
        val value = getResponseHeaderValue(f_2.Jio_LOCAL_STORE)?.takeIf { it.isNotEmpty() } ?: return
        PrefsHelper.putString(ctx, Context.MODE_PRIVATE, LOCAL_STORE_PREFS, spot, value)
    }

    /**
     * Read by buildAdRequest. Null without a context, without an ad spot id, or when nothing was
     * stored for this ad spot.
     */
    fun getLocalStore(): String? {
        val ctx = context ?: return null
        val spot = adView?.getAdSpotId() ?: return null
        return PrefsHelper.getPreferences(ctx, LOCAL_STORE_PREFS).getString(spot, null)
    }

    /** Keeps the end of the ad spot's block (header "blk", in seconds) that getBlockRemainingMillis reads. */
    fun saveBlockExpiry() {
        val ctx = context ?: return
        // Example: blk " 30 " trims to 30, so at now = 1,000,000 ms the stored end is 1,030,000
        // ms. A value that is not a number returns without writing anything.
        val seconds = getResponseHeaderValue(f_2.Jio_BLOCK)?.trim()?.toLongOrNull() ?: return
        // The key is the ad spot id followed by the block header's name, the same key
        // getBlockRemainingMillis reads back from the same preferences file.
        PrefsHelper.getPreferences(ctx, "ad_seq_and_blk_pref").edit()
            .putLong(adView?.getAdSpotId() + f_2.Jio_BLOCK.responseHeader, System.currentTimeMillis() + seconds * 1000)
            .apply()
    }
    /**
     * Renderer that loadAd builds for each native ad. The next loadAd first makes it the active
     * renderer, then replaces it; onDestroy releases it.
     */
    private var secondaryRenderer: AdRenderer? = null
    /** The native ad data (adMeta) under the name the image download and the native layout read. */
    @get:JvmName("readAdMetadata")
    val adMetadata: AdMetadata?
        get() = adMeta
    private var connectionManager: ConnectionManager? = null

    /**
     * Passed with maxRetries when showInterstitial starts a VIDEO interstitial; it starts at -1.
     */
    private var adWidth = -1
    private var adHeight = -1
    /**
     * Paired with adIndex2 in getFrameSize, which gives null while either value is -1.
     */
    private var expandedHeight = -1
    /**
     * Refreshed from Utility.getCcbValue by every startAdRequest and by looping instream pods. It
     * goes into macro replacement, native handlers, renderers, interstitial views and the
     * stored-ad lookups, and starts empty.
     */
    var ccbValue: String = ""
    /**
     * Seconds the native video's main image stays before the video in showAdView, read from the
     * main image header. It is set to 0 when the media layout has no child.
     */
    private var adCount: Int = 3000
    private var expireTime: Long? = 0L
    /**
     * Requested dynamic display sizes, read once from the view when the controller is built.
     * isAdReady, downloadAndPrepareImages and buildAdRequest read it; a view that changes its
     * sizes later does not update it.
     */
    private var adCreatives: List<com.galsavik.jioads.util.JioAdConstants.DynamicAdSize>? = adView?.getDynamicDisplayAdSizes()
    /**
     * Registered in init and unregistered in onDestroy. Only the event text "release", in any
     * case, acts, and only while adController exists and is not destroyed.
     */
    private var sdkEventListener: EventRegistry.EventListener? = object : EventRegistry.EventListener {
        override fun onEvent(data: String?) {
            if (adController?.isDestroyed() == false) {
                if (data.equals("release", true)) {
                    releaseAdView()
                }
            }
        }
    }

    /**
     * Completion callback given to the subscriber id processor by setAdCallback. On completion it
     * runs refreshUid, and through it requestAd2, on a worker thread instead of the caller's.
     */
    private var adTimer: AdTimer? = null

    init {
        // The cast only drops nullability: Kotlin runs property initializers and init blocks in
        // source order, so sdkEventListener is already set when this runs.
        EventRegistry.getInstance()?.addListener(sdkEventListener as EventRegistry.EventListener)

        adTimer = object : AdTimer {
            override fun onComplete() {
                if (adController?.isDestroyed() == false) {
                    MercLogger.logDebug("onTaskComplete of uidFetchListener")
                    // A one-thread pool runs the callback once; shutdown lets that task finish and
                    // the thread end, so no pool is kept alive.
                    val executorService = Executors.newFixedThreadPool(1)
                    executorService.submit { timerCallback() }
                    executorService.shutdown()
                }
            }

            private fun timerCallback() {
                // Checked again on the worker thread because onDestroy may have run between
                // onComplete and this task starting.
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
        // Stored before the early returns, so showDynamicHtmlAd can load this markup into a new
        // web view even when preparation stops below.
        vastModel = htmlResponse
        if (context == null || adView == null || adController == null || adController?.isDestroyed() == true) {
            return
        }

        // An interstitial chooses its type and builds its view now. A dynamic display ad gets its
        // web view ready before the markup is loaded into it.
        if (adType == JioAdView.a.INTERSTITIAL) {
            loadInterstitialAd()
        } else if (adType == JioAdView.a.DYNAMIC_DISPLAY) {
            prepareWebView()
        }

        // With request mode 2 and a non-empty impression header, nothing is reported prepared
        // here, and the ad waits for another step to show it.
        if (adController?.getRequestMode() == 2
            && (adController?.getRequestMode() == 2) && !TextUtils.isEmpty(
                getResponseHeaderValue(
                    com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_IM
                )
            )
        ) {
            return
        }

        if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController != null) {
            // When refresh is active, the refreshed ad is prepared as a first one is (onAdPrepared:
            // the listener shows it through h2, once). The previous presenter and renderer are
            // then released and dropped, so they are not reused.
            if (adController!!.isRefreshEnabled() && !(adController!!.isRefreshOnHold())) {
                adController?.onAdPrepared()
                adMeta?.release()
                adMeta = null
                activeRenderer?.destroy()
                activeRenderer = null
                return
            }
            // Without refresh the ad is reported prepared. With refresh on hold neither branch
            // runs, so a dynamic display ad is not reported prepared at this point.
            if (adController != null && !(adController!!.isRefreshEnabled())) {
                adController?.onAdPrepared()
            }
            return
        }
        // Every other ad type is reported prepared as soon as its markup is stored.
        adController?.onAdPrepared()
    }

    /**
     * Downloads the native ad's images and stores their bytes in the ad data, then either reports
     * the ad prepared or starts loading its native video. Keys of imageUrlsMap, such as
     * iconByteArray, are the names the downloaded files carry.
     */
    fun downloadAndPrepareImages(imageUrlsMap: Map<String, String>) {


        // The interstitial view is built before the images arrive, so a download failure can see
        // it through isInterstitialLoaded.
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
                            // The controller may have been destroyed while the files were
                            // downloading; the results are then dropped unread.
                            if (adController == null || adController!!.isDestroyed()) {
                                return
                            }

                            // A null or empty result map means the download failed; the else
                            // branch at the end reports it.
                            if (!resultMap.isNullOrEmpty()) {
                                val keys: MutableSet<String> = resultMap.keys
                                for (k in keys) {
                                    val e1 = resultMap[k]
                                    // Entries without data are skipped, so a single image that
                                    // failed to download does not fail the whole ad.
                                    if (e1?.getData() != null) {
                                        val data = e1.getData() as ByteArray
                                        adMetadata?.putImageData(e1.getName(), data)
                                    }

                                }
                                // The handler gets the ad data object that now holds the image
                                // bytes.
                                adHandler?.setAdMetadata(adMetadata)
                                MercLogger.logQuiet("${adView?.getAdSpotId()}: File downloaded successfully")

                                // The state becomes PREPARED before the native video check,
                                // whichever branch follows.
                                adController?.setAdState(JioAdView.b.PREPARED)

                                // No native video to load for this ad type and size: the ad is prepared directly
                                if (adMetadata != null && (!adMetadata!!.hasNativeVideo(adView?.getAdType())
                                            || (adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY && adCreatives != null
                                            && !adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x600)
                                            && !adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x250)
                                            && !adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x250)))
                                ) {
                                    // Image-only here means no native video for this ad type, or a
                                    // dynamic display ad whose requested sizes include none of
                                    // 300x600, 300x250 and 970x250. While caching is enabled
                                    // nothing is reported here.
                                    if (adController != null && !(adController!!.isCachingEnabled())) {
                                        // A refresh in normal mode (prefetch off, refresh not on
                                        // hold, not silent) posts the view update and then
                                        // destroys the previous native handler and video player.
                                        if (!(adController!!.isPrefetchEnabled()) && adController!!.isRefreshEnabled()
                                            && !(adController!!.isRefreshOnHold()) && !(adController!!.isSilentMode())
                                        ) {
                                            adController?.setAdState(JioAdView.b.PREPARED)
                                            Handler(Looper.getMainLooper()).post { notifyViewRefresh() }
                                            previousNativeAdHandler?.destroy()
                                            previousNativeAdHandler = null
                                            activeRenderer?.destroy()
                                            activeRenderer = null
                                        }
                                        // isAdReady chooses between prepared and a
                                        // missing-parameter error. Example: a dynamic display
                                        // request for 300x250 whose response has no custom image
                                        // keyed 300x250 gives the error.
                                        if (isAdReady()) {
                                            adController?.onAdPrepared()
                                        } else {
                                            val jioError =
                                                com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_MANDATORY_PARAM_MISSING)
                                            jioError.i("Requested size not available in response")
                                            adView?.q1(jioError, false, null, null, null, null)
                                        }
                                    }
                                    // The method ends here for every image-only ad, with caching
                                    // on or off.
                                    return
                                }
                                // For native ads
                                if (adMetadata != null && adMetadata!!.hasNativeVideo(adView?.getAdType())) {
                                    // For dynamic display and infeed, only a dynamic display ad
                                    // that asked for one of the three video sizes loads video; an
                                    // infeed ad returns here without loading it.
                                    if (adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY || adView?.getAdType() == JioAdView.a.INFEED) {
                                        if (adView?.getAdType() != JioAdView.a.DYNAMIC_DISPLAY || adCreatives == null) {
                                            return
                                        }
                                        if (!adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x600) && !adCreatives!!.contains(
                                                com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x250
                                            ) && !adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x250)
                                        ) {
                                            return
                                        }
                                    }
                                    MercLogger.logQuiet("Native video available in response1")

                                    // A new VastAdController for each ad; its callback hands the
                                    // parsed video ad to processVideoAd.
                                    vastAdController = VastAdController(adController)
                                    (vastAdController as VastAdController).processAdResponse(
                                        adMetadata?.getVideoData(),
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
                                // The download failure becomes a full ad error only when no
                                // interstitial is loaded and silent mode is off. Otherwise the
                                // no-fill error goes straight to the view.
                                if (adController != null && !isInterstitialLoaded() && !(adController!!.isSilentMode())) {
                                    MercLogger.logError("${adView?.getAdSpotId()}: Error while downloading ad file")
                                    adController?.setAdState(JioAdView.b.FAILED)
                                    val jioError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NOFILL)
                                    jioError.i("Error while downloading ad image")
                                    adController?.onAdError(
                                        jioError,
                                        true,
                                        ContactDetails.Priority.HIGH,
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
                // start runs asynchronously; returning here leaves the rest of the work to the
                // listener above.
                fileDownloader.start()
                return
            }
        }

        // Nothing to download: a native video in the response is loaded directly
        if (adMetadata != null && adMetadata!!.hasNativeVideo(adView?.getAdType())
            && ((adView?.getAdType() != JioAdView.a.DYNAMIC_DISPLAY && adView?.getAdType() != JioAdView.a.INFEED)
                    || (adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY && adCreatives != null
                    && (adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x600) || adCreatives!!.contains(
                com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x250
            ) || adCreatives!!.contains(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x250))))
        ) {
            // Reached when the media type excludes images, there is no context, or no image URL
            // was found. A native video loads for ad types other than dynamic display and infeed,
            // and for dynamic display only with one of the three video sizes.
            MercLogger.logDebug("Native video available in response2")
            val videoController = VastAdController(adController)
            vastAdController = videoController
            videoController.processAdResponse(
                adMetadata!!.getVideoData(),
                object : AdCallback {
                    override fun onResult(adPrepared: Any?) {
                        // Refresh in normal mode: the new ad is marked prepared, the view update
                        // is posted, and the previous native handler and player are destroyed
                        // before the new video ad is processed.
                        if (adController != null && adController?.isDestroyed() == false && adController?.isRefreshEnabled() == true && !(adController!!.isRefreshOnHold()) && !(adController!!.isSilentMode())) {
                            adController?.setAdState(JioAdView.b.PREPARED)
                            Handler(Looper.getMainLooper()).post { notifyViewRefresh() }
                            previousNativeAdHandler?.destroy()
                            previousNativeAdHandler = null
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

        // No images to download and no native video: without caching the ad is reported prepared,
        // subject to the size check; with caching nothing happens here.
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



    /**
     * Told the ad is closed by onAdClosed before the view's y2 call.
     */
    var playerListener: AdPlayer.Listener? = null
    var countDownTimer2: CountDownTimer? = null
    var isVideoDelayElapsed = false
    /**
     * Ad unit sent with the request and the stored-ad lookups. proceedWithAdRequest fills it from
     * the app-level or ad spot te value, and clears it when it cannot be used.
     */
    var adUnitId: String? = null
    @set:JvmName("assignAudioRenderer")
    var audioRenderer: AudioAdRenderer? = null
    /**
     * Holds the companion height text from setAudioCompanionContainer; prepareAudioAd parses it as
     * an int.
     */
    var adSpotConfig: String? = null
    var downloadBasedRenderer: VideoPlayer? = null
    var streamBasedRenderer: VideoPlayer? = null
    var imageVideoRenderer: NativeImage? = null
    /**
     * Only logged by onVideoAdDelayElapsed.
     */
    var videoAdDelaySeconds = 0
    var adSizes: List<com.galsavik.jioads.util.JioAdConstants.DynamicAdSize>? = null

    /**
     * 0 without an audio renderer; with one, the renderer's duration must be non-null or the !!
     * throws.
     */
    val defaultDuration: Int
        get() {
            audioRenderer?.let {
                return it.getAdDuration()!!
            }
            return 0
        }

    /*
     * Sets the container and size for companion ads of instream audio ads.
     */
    fun setAudioCompanionContainer(
        container: ViewGroup?, containerSize: com.galsavik.jioads.util.JioAdConstants.CompanionAdSize,
        defaultIconDrawable: Drawable?, defaultIconErrorDrawable: Drawable?,
    ) {
        // Example: "300x250" splits into w = "300" and h = "250". A size without an x leaves no
        // second element, and the [1] lookup throws.
        val widthHeight: Array<String> = containerSize.companionAdSize?.split("x")!!.toTypedArray()
        val w = widthHeight[0]
        val h = widthHeight[1]
        // The same container id and size as last time make the call do nothing, so repeated calls
        // do not reset the renderer's companion.
        if (this.adContainer2 != null && adContainer2?.id == 
            container?.id && adTag == w && adSpotConfig == h
        ) {
            MercLogger.logDebug("Audio companion Container & size params already set")
        } else {
            MercLogger.logDebug("${adView?.adSpotId}: setInstreamAudioAdContainer is called by pub."
            + "companionAd Width: " + w + " and companionAd Height: " + h,
            )

            // Kept as text so that prepareAudioAd can hand the container, sizes and icons to a
            // renderer built later.
            this.adContainer2 = container
            this.adTag = w
            this.adSpotConfig = h
            this.placeholderDrawable = defaultIconDrawable
            this.placeholderDrawable2 = defaultIconErrorDrawable
            // An existing renderer gets the new container at once; both sizes must be numeric, or
            // toInt throws.
            if (audioRenderer != null) {
                audioRenderer!!.setCompanionContainer(
                    container,
                    w.toInt(),
                    h.toInt(),
                    defaultIconDrawable,
                    defaultIconErrorDrawable,
                )
            }
        }
    }

    /**
     * Returns adMeta, the same object adMetadata and interstitialRules return.
     */
    fun getAdTimerController(): NativeAdData? {
        return adMeta
    }

    /**
     * Only a NativeAdHandler2 takes the offset. The mediation array from parseMediaArray is passed
     * first; an offset of 0 or below is not passed at all.
     */
    fun setVastAdOffset(offsetPosition: Int) {
        val vastAdController: NativeAdListener? = vastAdController
        if (vastAdController is NativeAdHandler2) {
            if (adArray != null) {
                vastAdController.setAdArray(adArray!!)
            }
            if (offsetPosition > 0) {
                (this.vastAdController as NativeAdHandler2).setAdOffset(offsetPosition)
            }
        }
    }

    companion object {
        /** The preferences that keep each ad spot's local store value. */
        const val LOCAL_STORE_PREFS = "local_store_pref"

        /**
         * Serves an ad from local storage instead of the network. With shouldCheckProd a stored
         * production ad is tried first, with the backup ad as fallback; without it the backup ad
         * is read directly, except for PRISM, which has none. Any exception becomes a no-fill
         * through handleAdResponse(null).
         */
        @JvmStatic
        fun retrieveLocalAd(controller: AdViewController, shouldCheckProd: Boolean) {
            try {
                val requestParams: HashMap<String, String> =
                    controller.buildRequestParams()

                // Nothing is retrieved without a context, an ad spot or an active ad manager
                if (controller.context == null || controller.adView == null || controller.adView?.adSpotId == null || controller.adController == null) {
                    return
                }

                // A blocked ad spot serves nothing from storage, not even a backup ad.
                if (controller.adController?.isBlocked() == true) {
                    return
                }

                MercLogger.logDebug(
                    controller.adView?.adSpotId + " : shouldCheckProd :" + shouldCheckProd,
                )

                if (shouldCheckProd) {
                    MercLogger.logQuiet("Checking if Production Ad Available locally")
                    // Expiry given to the lookup: the local cache count when a local cache is on,
                    // else the cache expiry, and -1 when adController gives neither. The same rule
                    // repeats for each lookup below.
                    val cacheExpiry =
                        if (controller.adController != null &&
                            controller.adController?.hasLocalCache() == true
                        ) {
                            controller.adController?.getLocalCacheCount()?.toLong() ?: -1L
                        } else {
                            controller.adController?.getCacheExpiry()?.toLong() ?: -1L
                        }

                    // The callback runs later on another thread, so it checks adController again,
                    // since onDestroy may have run in between.
                    ConfigStore.fetchCachedProductionAd(
                        controller.context!!,
                        controller.adView!!.adType!!,
                        controller.adView!!.adSpotId,
                        controller.ccbValue,
                        cacheExpiry,
                        requestParams,
                        controller.adUnitId,
                        controller.adController?.isPrimaryRequest() ?: false,
                        object : AdFetcher.Callback {
                            override fun onResult(
                                adResponse: JSONObject?,
                                sda: JSONObject?,
                                adTimeOut: JSONObject?,
                                aso: JSONObject?,
                                error: String?,
                                headers: Map<String?, String?>?,
                                competitiveAdSpotIds: ArrayList<String?>?,
                                dealIds: ArrayList<String?>?,
                            ) {
                                if (controller.adController == null || controller.adController?.isBlocked() == true) {
                                    return
                                }
                                // Competitive ad spot ids and deal ids are stored only when a
                                // cache expiry is set, that is when it is not -1.
                                if (controller.adController?.getCacheExpiry() != -1) {
                                    if (controller.adView?.adSpotId != null) {
                                        ConfigStore.storeAdSpots(
                                            controller.adView!!.adSpotId,
                                            competitiveAdSpotIds,
                                            dealIds,
                                        )
                                    }
                                }
                                // No ad and no error means no stored production ad, so the backup
                                // store is read through RetrieveBackupAdCallback. An ad or an
                                // error goes to processAdResponse instead.
                                if (adResponse == null && error == null) {
                                    if (controller.context == null || controller.adView == null ||
                                        controller.adView!!.adType == null || controller.adController == null
                                    ) {
                                        return
                                    }
                                    MercLogger.logQuiet(
                                        "No Production ads available. Checking if Backup Ad Available " +
                                        "locally",
                                    )
                                    val mCacheExpiry =
                                        if (controller.adController != null &&
                                            controller.adController?.hasLocalCache() == true
                                        ) {
                                            controller.adController?.getLocalCacheCount()?.toLong() ?: -1L
                                        } else {
                                            controller.adController?.getCacheExpiry()?.toLong() ?: -1L
                                        }
                                    ConfigStore.fetchCachedAd(
                                        controller.context!!,
                                        controller.adView!!.adType!!,
                                        controller.adView?.adSpotId,
                                        controller.ccbValue,
                                        mCacheExpiry,
                                        requestParams,
                                        controller.adUnitId,
                                        controller.adController?.isPrimaryRequest()
                                            ?: false,
                                        RetrieveBackupAdCallback(controller),
                                        controller.buildAdRequest(),
                                        controller.packageName2 ?: "",
                                        controller.computeAdPodSize(),
                                        false,
                                    )
                                } else {
                                    // true marks a production ad; an error passed here is reported
                                    // as no fill.
                                    controller.processAdResponse(
                                        adResponse,
                                        true,
                                        sda,
                                        adTimeOut,
                                        aso,
                                        error,
                                        headers,
                                    )
                                }
                            }
                        },
                        controller.buildAdRequest(),
                        controller.packageName2 ?: "",
                        controller.computeAdPodSize(),
                        false,
                    )
                } else if (controller.adType != JioAdView.a.PRISM) {
                    // Backup only: whatever the lookup returns, an ad or an error, goes straight
                    // to processAdResponse with isProduction false.
                    val cacheExpiry =
                        if (controller.adController != null &&
                            controller.adController?.hasLocalCache() == true
                        ) {
                            controller.adController?.getLocalCacheCount()?.toLong() ?: -1L
                        } else {
                            controller.adController?.getCacheExpiry()?.toLong() ?: -1L
                        }
                    ConfigStore.fetchCachedAd(
                        controller.context!!,
                        (controller.adView!!.adType)!!,
                        controller.adView?.adSpotId,
                        controller.ccbValue,
                        cacheExpiry,
                        requestParams,
                        controller.adUnitId,
                        controller.adController?.isPrimaryRequest() ?: false,
                        object : AdFetcher.Callback {
                            override fun onResult(
                                adResponse: JSONObject?,
                                sda: JSONObject?,
                                adTimeOut: JSONObject?,
                                aso: JSONObject?,
                                error: String?,
                                headers: Map<String?, String?>?,
                                competitiveAdSpotIds: ArrayList<String?>?,
                                dealIds: ArrayList<String?>?,
                            ) {
                                if (controller.adController == null || controller.adController?.isBlocked() == true) {
                                    return
                                }
                                if (controller.adController == null ||
                                    controller.adController?.getCacheExpiry() != -1
                                ) {
                                    if (controller.adView?.adSpotId != null) {
                                        ConfigStore.storeAdSpots(
                                            controller.adView!!.adSpotId,
                                            competitiveAdSpotIds,
                                            dealIds,
                                        )
                                    }
                                }
                                controller.processAdResponse(
                                    adResponse,
                                    false,
                                    sda,
                                    adTimeOut,
                                    aso,
                                    error,
                                    headers,
                                )
                            }
                        },
                        controller.buildAdRequest(),
                        controller.packageName2 ?: "",
                        controller.computeAdPodSize(),
                        false,
                    )
                } else {
                    // PRISM ads have no backup store, so a request for a backup ad reports a
                    // rendition error instead.
                    val adException =
                        com.galsavik.jioads.adinterfaces.a.d.a(
                            com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR,
                        )

                    adException.i("No ad in Inventory")
                    controller.adController?.reportError(
                        adException,
                        false,
                        ContactDetails.Priority.HIGH,
                        controller.getAdId(),
                        "retrieveAndProcessLocalAd",
                        "JioAdViewController",
                    )
                }
            } catch (e: Exception) {
                MercLogger.logError(
                    controller.adView?.adSpotId + ": exception while retrieving local ad: " + Utility.printStacktrace(
                        e,
                    ),
                )
                // A null body with an empty header map makes handleAdResponse report no fill.
                controller.handleAdResponse(null, HashMap<String, String>())
            }
        }

        /**
         * Calls the view's h2, the same call refreshAdViewLater and refreshAdViewNow make.
         */
        @JvmStatic
        fun refreshAdView(controller: AdViewController) {
            controller.adView?.h2()
        }

        @JvmStatic
        fun onVideoAdDelayElapsed(controller: AdViewController) {
            MercLogger.logError("Showing video ads after " + controller.videoAdDelaySeconds + " seconds")
            controller.isVideoDelayElapsed = true
            controller.showNativeVideoAd()
        }

        /**
         * Walks a VAST pod one media file at a time. Each call moves adIndex on and either starts
         * caching that file, after which onMediaCached calls runInBackground for instream video,
         * or, when caching does not apply, moves on at once through runInBackground. The walk ends
         * after the last file.
         */
        @JvmStatic
        fun downloadNextVideo(controller: AdViewController) {
            MercLogger.logDebug("Inside downloadNextVideo")
            val vastModel = controller.vastModel
            // Only a VastModel carries the per-index media file arrays read below.
            if (vastModel != null && vastModel is VastModel) {
                val mediaFiles = vastModel.getMediaFiles(controller.context, controller.adView)
                // Example: with 3 media files and adIndex 0, this call handles file 1 and the next
                // file 2; at adIndex 2, 3 < 3 fails and the walk ends.
                if (mediaFiles != null && controller.adIndex + 1 < mediaFiles.size) {
                    // Each media file is an array read by position: here 0 is the URL, 1 the
                    // delivery type, 2 the ad id, 7 a cache key part and 8 a file name.
                    val mediaFile = mediaFiles[++controller.adIndex] as Array<*>
                    var isCached = false
                    val videoUrl = mediaFile[0]!!.toString()
                    val deliveryType = (mediaFiles[controller.adIndex] as Array<*>)[1]!!.toString()
                    val adId = (mediaFiles[controller.adIndex] as Array<*>)[2]!!.toString()
                    // Cache key: the file name when it is set, else ad id, underscore, position 7.
                    // Example: ad id A1 with position 7 value v2 gives A1_v2.
                    var cacheKey = adId + "_" + (mediaFiles[controller.adIndex] as Array<*>)[7]!!
                    val fileName = (mediaFiles[controller.adIndex] as Array<*>)[8]!!.toString()
                    MercLogger.logDebug("${controller.adView?.adSpotId}: downloading videoUrl: $videoUrl")
                    MercLogger.logDebug("${controller.adView?.adSpotId}: adId $adId")
                    if (!TextUtils.isEmpty(fileName)) {
                        cacheKey = fileName
                    } else if (TextUtils.isEmpty(cacheKey)) {
                        cacheKey = ""
                    }
                    // A streaming file is never looked up in the cache, and below it is never
                    // downloaded either.
                    if (vastModel.getDelivery(controller.adIndex) != "streaming") {
                        // When the file is cached and not expired, isVideoCached also stores its
                        // path in cachedFilePaths under the ad id.
                        isCached = controller.isVideoCached(videoUrl, adId, cacheKey)
                        MercLogger.logDebug("isVideoCached already from downloadNextVideo= $isCached")
                    }
                    val canStoreMediaFile = Utility.canStoreMediaFile(controller.context, JioAds.c.VIDEO)
                    // Only video or all-media caching downloads the file, streaming files are never stored
                    if ((controller.adController?.getMediaType() == JioAds.c.VIDEO ||
                            controller.adController?.getMediaType() == JioAds.c.ALL) &&
                        canStoreMediaFile && !isCached && deliveryType != "streaming"
                    ) {
                        controller.cacheVideo(videoUrl, adId, cacheKey)
                        return
                    }
                    // Nothing to download for this file, so the next one is taken up on a new
                    // background thread.
                    controller.runInBackground()
                }
            }
        }

        /**
         * For an infinitely looping pod, fetches the next stored ad like retrieveLocalAd with
         * shouldCheckProd. Here the backup fallback uses NextVideoBackupAdCallback, and
         * competitive ad spot ids are not stored. runDeferredTask calls it on a worker thread.
         */
        @JvmStatic
        fun prepareNextVideoAd(controller: AdViewController) {
            MercLogger.logDebug("prepareNextVideoAd() - preparing next ad for infinte looping")
            if (controller.context != null && controller.adView?.adSpotId != null && controller.adController != null) {
                val requestParams: HashMap<String, String> = controller.buildRequestParams()
                MercLogger.logQuiet("Checking if Production Ad Available locally")
                val cacheExpiry =
                    if (controller.adController != null &&
                        controller.adController?.hasLocalCache() == true
                    ) {
                        controller.adController?.getLocalCacheCount()?.toLong() ?: -1L
                    } else {
                        controller.adController?.getCacheExpiry()?.toLong() ?: -1L
                    }
                ConfigStore.fetchCachedProductionAd(
                    controller.context!!,
                    controller.adView!!.adType!!,
                    controller.adView!!.adSpotId,
                    controller.ccbValue,
                    cacheExpiry,
                    requestParams,
                    controller.adUnitId,
                    controller.adController?.isPrimaryRequest() ?: false,
                    object : AdFetcher.Callback {
                        override fun onResult(
                            adResponse: JSONObject?,
                            sda: JSONObject?,
                            adTimeOut: JSONObject?,
                            aso: JSONObject?,
                            error: String?,
                            headers: Map<String?, String?>?,
                            competitiveAdSpotIds: ArrayList<String?>?,
                            dealIds: ArrayList<String?>?,
                        ) {
                            if (controller.adController == null || controller.adController?.isBlocked() == true) {
                                return
                            }
                            if (adResponse == null && error == null) {
                                if (controller.context == null || controller.adView == null ||
                                    controller.adView!!.adType == null || controller.adController == null
                                ) {
                                    return
                                }
                                MercLogger.logQuiet("No Production ads available. Checking if Backup Ad Available locally")
                                val mCacheExpiry =
                                    if (controller.adController != null &&
                                        controller.adController?.hasLocalCache() == true
                                    ) {
                                        controller.adController?.getLocalCacheCount()?.toLong() ?: -1L
                                    } else {
                                        controller.adController?.getCacheExpiry()?.toLong() ?: -1L
                                    }
                                ConfigStore.fetchCachedAd(
                                    controller.context!!,
                                    controller.adView!!.adType!!,
                                    controller.adView?.adSpotId,
                                    controller.ccbValue,
                                    mCacheExpiry,
                                    requestParams,
                                    controller.adUnitId,
                                    controller.adController?.isPrimaryRequest() ?: false,
                                    NextVideoBackupAdCallback(controller),
                                    controller.buildAdRequest(),
                                    controller.packageName2 ?: "",
                                    controller.computeAdPodSize(),
                                    false,
                                )
                            } else {
                                controller.processAdResponse(
                                    adResponse,
                                    true,
                                    sda,
                                    adTimeOut,
                                    aso,
                                    error,
                                    headers,
                                )
                            }
                        }
                    },
                    controller.buildAdRequest(),
                    controller.packageName2 ?: "",
                    controller.computeAdPodSize(),
                    false,
                )
            }
        }

        @JvmStatic
        fun refreshAdViewLater(controller: AdViewController) {
            controller.adView?.h2()
        }

        /**
         * Marks loading as ended. It is used when a response arrives for a destroyed controller or
         * when caching returns nothing.
         */
        @JvmStatic
        fun resetAdState(controller: AdViewController) {
            controller.updateAdState(false)
        }

        @JvmStatic
        fun refreshAdViewNow(controller: AdViewController) {
            controller.adView?.h2()
        }

        /**
         * The player listener is marked closed before the view's y2 is called.
         */
        @JvmStatic
        fun onAdClosed(controller: AdViewController) {
            controller.playerListener?.setClosed(true)
            controller.adView?.y2()
        }
    }




    /**
     * Interstitial view built by loadInterstitialAd. showInterstitial gives it markup, native data
     * or video; releaseVideoPlayer cleans it up, and onDestroy clears it.
     */
    var adCache: InterstitialAdView? = null

    var jsonResponse: String? = null
    var windowWidth: Int = 0
    var windowHeight: Int = 0


    var isExtended: Boolean = false



    var adVideoController: NativeVideoLifecycleHandler? = null
    /**
     * Request sender created anew by every makeAdRequest; onDestroy clears it.
     */
    var imageLoader: CdnRequestSender? = null


    /**
     * True when the VIM header has a value, or when the data header is JSON holding a non-empty
     * value under the VIM header's name. A missing data header comes back as "", parsing it
     * throws, and the catch turns that into false.
     */
    fun hasVimData(): Boolean {
        return try {
            val vimKey = com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_ADS_VIM
            if (getResponseHeaderValue(vimKey) == null || TextUtils.isEmpty(getResponseHeaderValue(vimKey))) {
                val dataKey = com.galsavik.jioads.util.JioAdConstants.ResponseHeader.JIO_DATA
                if (getResponseHeaderValue(dataKey) == null) return false
                val jsonObject = JSONObject(getResponseHeaderValue(dataKey))
                jsonObject.has(vimKey.responseHeader) &&
                    !TextUtils.isEmpty(jsonObject.get(vimKey.responseHeader).toString())
            } else {
                true
            }
        } catch (_: Exception) { false }
    }

    /**
     * Sets audioAdRenderer, which getAdConfig and getAudioRendererState read, not audioRenderer.
     */
    fun setAudioRenderer(audioAdRenderer: AudioAdRenderer) {
        this.audioAdRenderer = audioAdRenderer
    }

    // Detects master config changes before starting the ad request
    fun proceedWithAdRequest(vastRequestModel: AdRequestParams) {
        // Checks whether the multi-ad config version of this ad spot changed since the one stored
        // last, then starts the request. A changed version goes to the network; an unchanged one
        // lets startAdRequest serve the stored ad when there is one.
        if (context != null && !TextUtils.isEmpty(vastRequestModel.adspotId)) {
            MercLogger.logDebug(
                    "${vastRequestModel.adspotId} :proceedWithAdRequest"
                )
            // PRISM skips the config check and sends no ad unit.
            if (adType == JioAdView.a.PRISM || context == null) {
                startAdRequest(false, vastRequestModel, "")
            } else {
                var isVersionChanged = false
                try {
                    val packageName = packageName2
                    MercLogger.logDebug(
                            "${vastRequestModel.adspotId} : packageName: $packageName"
                        )
                    // Without a package name there is no config, so isVersionChanged stays false.
                    val masterConfigJson = if (!TextUtils.isEmpty(packageName)) {
                        AdConfigHelper.getConfigJson(context!!, vastRequestModel.adspotId!!, packageName!!)
                    } else null

                    if (!TextUtils.isEmpty(masterConfigJson)) {
                        val masterConfigObject = JSONObject(masterConfigJson)
                        if (masterConfigObject.has("config")) {
                            val configObject = masterConfigObject.getJSONObject("config")
                            if (configObject != null && configObject.has("ma")) {
                                // ma "1" turns multi-ad on. The te unit comes from the app-level
                                // preference first, and from the ad spot config when that is empty
                                // or "0".
                                if (configObject.getString("ma") == "1") {
                                    adUnitId = PrefsHelper.getPref(context!!, 0,
                                        "master_config_pref", "config_level_te_" + packageName2, "") as String
                                    MercLogger.logDebug("${vastRequestModel.adspotId} :te value taken from app level")
                                    if (TextUtils.isEmpty(adUnitId) || adUnitId == "0") {
                                        if (configObject.has("te")) adUnitId = configObject.optString("te").toString()
                                    }
                                    MercLogger.logDebug("${vastRequestModel.adspotId} :MultiAd feature is enabled, te:$adUnitId")
                                    multiAdEnabled = true
                                    // The config last stored for this ad spot in multiad_pref. Its
                                    // vr is compared with the new one, ignoring case: old "3" and
                                    // new "3" keep isVersionChanged false, while "3" against "4",
                                    // or no stored vr, set it true.
                                    val oldConfigJson = PrefsHelper.getPref(context!!, 0, "multiad_pref", vastRequestModel.adspotId!!, "") as String
                                    val oldMasterConfigVersion = if (!TextUtils.isEmpty(oldConfigJson)) {
                                        val oldConfigObject = JSONObject(oldConfigJson)
                                        if (oldConfigObject.has("vr")) oldConfigObject.optString("vr") else null
                                    } else null
                                    if (oldMasterConfigVersion != null) {
                                        val newMasterConfigVersion = configObject.optString("vr")
                                        if (oldMasterConfigVersion.equals(newMasterConfigVersion, ignoreCase = true)) {
                                            MercLogger.logDebug("${vastRequestModel.adspotId} :Config version is same.Show ad from local storage. vr = $newMasterConfigVersion")
                                        } else {
                                            MercLogger.logDebug("${vastRequestModel.adspotId} :master config Version Changed : Old vr : $oldMasterConfigVersion New vr : $newMasterConfigVersion")
                                            isVersionChanged = true
                                        }
                                    } else {
                                        MercLogger.logDebug("oldMasterConfigVersion is null means 1st ad request")
                                        isVersionChanged = true
                                    }
                                } else {
                                    // ma other than "1", or a config with no ma at all, counts as
                                    // changed. A response without a config node leaves the flag
                                    // false.
                                    isVersionChanged = true
                                }
                            } else {
                                isVersionChanged = true
                                MercLogger.logDebug("${vastRequestModel.adspotId} :adspot does not have multi ad node")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A malformed config is logged and reported, and the request still goes out
                    // with the flag as far as it was set.
                    MercLogger.logError("Error in onSuccess() of masterConfig " + Utility.printStacktrace(e))
                    Utility.logError(vastRequestModel.context, vastRequestModel.adspotId, ContactDetails.Priority.HIGH,
                        "EXCEPTION_AFTER_ON_SUCCESS_OF_MASTER_CONFIG", e.toString(), adController?.cslValue,
                        null, "onSuccessOfMasterConfigResponse", "JioAdViewController", adController?.isMultiAd, null)
                }
                // The ad unit is used only when it is set and the context is an Activity;
                // otherwise it is cleared and an empty unit is sent.
                if (adUnitId != null && !TextUtils.isEmpty(adUnitId) && context is Activity) {
                    startAdRequest(isVersionChanged, vastRequestModel, adUnitId!!)
                } else {
                    adUnitId = null
                    startAdRequest(isVersionChanged, vastRequestModel, "")
                }
            }
        }
    }

    /**
     * 0 without a renderer; checkNotNull throws when the renderer reports a null state.
     */
    fun getAudioRendererState(): Int {
        if (audioAdRenderer != null) {
            return checkNotNull(audioAdRenderer!!.state)
        }
        return 0
    }

    /**
     * Starting point of a request: stores the response callback, validates the ad spot, then
     * checks whether a user id is ready. refreshUid, which sends the request, runs at once when a
     * subscriber id or limited tracking allows it; otherwise the subscriber id processor starts
     * with adTimer, whose completion later calls refreshUid.
     */
    fun setAdCallback(callback: AdCallback) {
        renderer = callback

        if (!validateInput()) {
            MercLogger.logQuiet("${adView?.getAdSpotId()}: JioAdViewController Ad request initialization failed")
        } else {
            // A new map of cached media paths for each request; getVastUrls, getMediaUrl and the
            // caching paths read and fill it.
            cachedFilePaths = HashMap()

            // Not run on TV devices.
            if (Utility.getCurrentUIModeType(context) != Configuration.UI_MODE_TYPE_TELEVISION) {
                JioAds.L.getInstance().t(context)
            }

            // Step 1 — UID available?
            if (adController == null || !TextUtils.isEmpty(adController!!.uid)) {
                // A stored uid, a subscriber id and an unchanged SIM let the request go out at
                // once without another id lookup.
                if (!TextUtils.isEmpty(adController!!.subscriberIdValue) && !Utility.isSIMChanged(
                        context!!
                    )
                ) {
                    MercLogger.logDebug("JioAdViewController: Subscriber Id present")
                    refreshUid()
                    return
                }
            }

            // Step 2 — limit ad tracking?
            if (adController!!.isLimitAdTracking && Utility.getCurrentUIModeType(
                    context
                ) != Configuration.UI_MODE_TYPE_TELEVISION
            ) {
                // Limited ad tracking on a device that is not a TV skips the subscriber id lookup
                // and sends the request.
                MercLogger.logDebug("Limit Ad Tracking is enabled")
                refreshUid()
            } else {
                // Step 3 — SIM changed & not already processing?
                if (Utility.isSIMChanged(context!!) && !adController!!.isSubscriberIdProcessingOn) {
                    // A changed SIM restarts the lookup. The processor starts with adTimer and is
                    // asked for the id; on success, unless an ad is already available, the new SIM
                    // identifier is stored and the processor stopped.
                    MercLogger.logDebug("sim change condition")

                    val processor: SubscriberIdProcessor? = SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                    processor?.start(adTimer)

                    val smartphoneProcessor: SubscriberIdProcessor? = SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                    if (smartphoneProcessor == null) return
                    smartphoneProcessor.requestSubscriberId(context, object : AdLoadCallback {
                        override fun onSuccess(result: Any?) {
                            if (adController != null && !adController!!.isAdAvailable) {
                                if (context != null) Utility.storeSIMIdentifier(
                                    context!!
                                )
                                MercLogger.logDebug("JioAdView: Subscriber Id received for SmartPhone")

                                val proc = SubscriberIdProcessor.Companion
                                val sp = proc.getProcessor(adController!!.isSubscriberIdRequired)
                                sp?.stop()
                            }
                        }

                        override fun onError(adError: com.galsavik.jioads.adinterfaces.a?) {
                            MercLogger.logDebug("JioAdView: Subscriber Id failure for SmartPhone")
                            if (adController != null && !adController!!.isAdAvailable) {
                                Utility.logError(
                                    context,
                                    adView?.getAdSpotId(),
                                    ContactDetails.Priority.HIGH,
                                    "ADVId Exception",
                                    "Exception while fetching advid." + adError?.g(),
                                    if (adController != null) adController!!.errorInfo else null,
                                    this@AdViewController.getAdId(),
                                    "fetchAdvertisingId",
                                    "JioAdView",
                                    if (adController != null) adController!!.isSubscriberIdRequired else null,
                                    if (adController != null) adController!!.requestId else null
                                )
                                SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                                    ?.stop()
                            }
                        }
                    })
                } else if (adController != null && adController!!.isSubscriberIdProcessingOn) {
                    // A lookup already in progress only starts the processor with adTimer, so the
                    // request waits for its completion.
                    MercLogger.logDebug("Subscriber Id processing is ON")
                    val processor: SubscriberIdProcessor? = SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                    if (processor == null) return
                    processor.start(adTimer)
                } else if (adController!!.isSubscriberIdProcessingOn || !TextUtils.isEmpty(
                        adController!!.subscriberIdValue
                    )
                ) {
                    // Processing on or a subscriber id set: disabled processing or a known uid
                    // sends the request now. Otherwise the processor is started and adController's
                    // finish is called.
                    if (adController!!.isProcessingDisabled) {
                        MercLogger.logDebug("Subscriber Id processing is OFF")
                        refreshUid()
                    } else if (!TextUtils.isEmpty(if (adController != null) adController!!.uid else null)) {
                        MercLogger.logDebug("Subscriber Id processing is OFF")
                        refreshUid()
                    } else {
                        MercLogger.logDebug("Subscriber Id or Advid processing is OFF & advid or uid is null")
                        val proc = SubscriberIdProcessor.Companion
                        proc.getProcessor(adController!!.isSubscriberIdRequired)
                            ?.start(adTimer)
                        if (adController != null) adController!!.finish()
                    }
                } else {
                    // No id and no lookup in progress: the processor starts with adTimer and
                    // adController's finish is called.
                    MercLogger.logDebug("Subscriber Id or Advid processing is OFF & advid or uid is null")
                    val proc = SubscriberIdProcessor.Companion
                    proc.getProcessor(adController!!.isSubscriberIdRequired)
                        ?.start(adTimer)

                    if (adController != null) adController!!.finish()
                }
            }
        }
    }

    /**
     * Records that the native video is prepared. When the show was already asked for
     * (dynamicDisplayFlag) the video shows now; otherwise showNativeVideoAd runs when the flag is
     * set later.
     */
    fun setVideoPrepared(prepared: Boolean) {
        MercLogger.logDebug("setVideoPrepared() called")
        this.isLoading = prepared
        MercLogger.logDebug("isVideoPrepared $prepared , isNativeVideoShowCalled $dynamicDisplayFlag")
        if (prepared && dynamicDisplayFlag) {
            showNativeVideoAd()
        } else if (adController != null && adType == JioAdView.a.DYNAMIC_DISPLAY && adController!!.adTypeCode == 1) {
            if (!adController!!.isVastAd() &&
                (adController?.isPreparationDone()!! || adController?.isNativeVideo()!!)
            ) {
                Handler(Looper.getMainLooper()).post { dismissAdView(this) }
                if (adMeta != null) {
                    adMeta!!.destroy()
                }
                adMeta = null
                if (activeRenderer != null) {
                    activeRenderer!!.release()
                }
                activeRenderer = null
            }
        }
    }

    fun hasAdContent(): Boolean {
        // True when any source has ad ids: the VAST controller for the current ad id, the native
        // response, or a VIM value. vastAdController must be a VisibilityAwareHandler here, or the
        // cast throws.
        val hasContent = (
            (vastAdController != null && (vastAdController as VisibilityAwareHandler).getAdIds(
                getAdId()
            ) != null && (vastAdController as VisibilityAwareHandler).getAdIds(getAdId())!!.size > 0)
                    ||
                    (adListener2?.getAdIds() != null && adListener2?.getAdIds()!!.size > 0)
                    || hasVimData())
        return hasContent
    }

    fun getResponseHeaders(): Map<String, String>? {
        return responseHeaders
    }

    /**
     * Milliseconds left in the ad spot's block. Example: stored end 1,030,000 at now 1,010,000
     * gives 20,000. With no stored end the result is -1, and an end already past gives a negative
     * number.
     */
    fun getBlockRemainingMillis(): Long {
        val tr = PrefsHelper.getPref(context!!,
                3, "ad_seq_and_blk_pref",
                adView?.getAdSpotId() + com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_BLOCK.responseHeader, -1L) as Long
            val diff = if(tr > 0) tr - Calendar.getInstance(Locale.ENGLISH).getTimeInMillis() else -1L
            return diff
    }

    fun parseNativeOrDynamicJsonResponse(loMarkupWrapper: JSONObject) {
        try {
            MercLogger.logDebug("inside parseNativeOrDynamicJsonResponse")
            val statusCode: Int
            val success: Boolean
            // Only statusCode 200 with success true is accepted, and then the result object goes
            // to adListener2. getString throws on a missing key, and the catch only logs it, so a
            // wrapper without either field reports nothing.
            if (!TextUtils.isEmpty(loMarkupWrapper.getString("statusCode")) && !TextUtils.isEmpty(
                    loMarkupWrapper.getString("success")
                )
            ) {
                statusCode = loMarkupWrapper.optInt("statusCode")
                success = loMarkupWrapper.getBoolean("success")
            } else {
                statusCode = 0
                success = false
            }

            if (statusCode == 200 && success) {
                val loResultJson = loMarkupWrapper.getJSONObject("result")
                val nativeAd = adListener2
                if (nativeAd != null) {
                    nativeAd.parseJson(loResultJson)
                }
            } else {
                MercLogger.logError("Error while getting json response")
                val loErrorArray = loMarkupWrapper.getJSONArray("errors")
                val errors: MutableList<String?> = ArrayList<String?>()
                // Each error string is added and the growing list is logged once per element.
                for (i in 0..<loErrorArray.length()) {
                    errors.add(loErrorArray.getString(i))
                    MercLogger.logError("Error List: $errors")
                }
                val error: com.galsavik.jioads.adinterfaces.a =
                    com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NOFILL)
                error.i("No Ad in Inventory")
                if (adController != null) adController!!.reportError(
                    error,
                    false,
                    ContactDetails.Priority.HIGH,
                    this.getAdId(),
                    "parseNativeOrDynamicJsonResponse",
                    "JioAdViewController"
                )
            }
        } catch (loJSONException: JSONException) {
            MercLogger.logError(Utility.printStacktrace(loJSONException))
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun onDestroy() {
        // Releases everything the controller holds: the viewable timer, the pod timer, the
        // executor, then the view references, ad data, renderers and listeners. After it
        // adController is null, which every asynchronous callback checks before touching state.
        MercLogger.logDebug("Inside onDestroy of JioAdViewController")
        releaseTracker()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // shutdownNow also interrupts a local-ad lookup that is still running.
        if (executor != null && !executor!!.isShutdown) {
            executor!!.shutdownNow()
        }
        executor = null
        // With context and adView null, methods that check them return early from now on.
        context = null
        adType = null
        this.adView = null
        cachedFilePaths = null
        adEventListener = null

        if (adMeta != null) {
            adMeta!!.destroy()
        }
        adMeta = null

        if (activeRenderer != null) {
            activeRenderer!!.release()
        }
        activeRenderer = null

        if (backupPresenter != null) {
            backupPresenter!!.destroy()
        }
        backupPresenter = null

        if (secondaryRenderer != null) {
            secondaryRenderer!!.release()
        }
        secondaryRenderer = null
        adVideoController = null
        responseHeaders = null
        adListener2 = null
        vastModel = null
        vastAdController = null
        adContainer = null
        adListener = null
        adController = null
        imageLoader = null
        adCache = null
        nativeVideoView = null
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
        isCachingEnabled = false
        adPlaybackState = null
        // Unregistered so later release events no longer reach this controller.
        EventRegistry.getInstance()?.unregister(sdkEventListener)
        sdkEventListener = null
        adArray = null
    }


    var adImageUrl: String? = null

    /**
     * Builds the renderer for a parsed VAST ad. With isAudio false it branches on adType: video
     * types get an AdListenerCallback, interstitials go to loadInterstitialAd and instream audio
     * to prepareAudioAd. With isAudio true only an instream video with a listener is handled; any
     * other case reports a rendition error.
     */
    fun prepareVastAd(isAudio: Boolean) {
        // Nothing is prepared without an active ad controller
        if (adController == null || adController!!.isReleased()) {
            return
        }
        try {
            var logger = MercLogger.companion
            logger.logDebug("Inside prepareVastAd")
            val data = Bundle()
            // close_delay becomes the skip duration header's seconds, or -1 when the native
            // response disables closing for this ad type.
            data.putString("adSpotId", adView?.getAdSpotId())
            data.putInt("close_delay", getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_SKIP_DURATION))
            if (adListener2?.isCloseDisabled(adView?.getAdType()) == true) {
                data.putInt("close_delay", -1)
            } else {
                data.putInt(
                    "close_delay",
                    getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_SKIP_DURATION)
                )
            }

            if (!isAudio) {
                when (adType) {
                    JioAdView.a.INSTREAM_VIDEO, JioAdView.a.CONTENT_STREAM, JioAdView.a.CUSTOM_NATIVE, JioAdView.a.DYNAMIC_DISPLAY -> {
                        try {
                            // An infinitely looping pod keeps one callback: the first ad builds
                            // it, and later ads reset it with the new data and a fresh ccb value.
                            if (adType == JioAdView.a.INSTREAM_VIDEO && adView?.getAdpodVariant() == com.galsavik.jioads.util.JioAdConstants.AdPodType.INFINITE_AD_DURATION_WITH_LOOP) {
                                ccbValue = Utility.getCcbValue(context, adView?.getAdSpotId())
                                val currentCallback = nativeVideoView
                                if (currentCallback == null) {
                                    val showCompanionCallback = AdListenerCallback(context, data, vastAdController as NativeAdHandler2, adController, ccbValue)
                                    nativeVideoView = showCompanionCallback
                                    showCompanionCallback.prepare()
                                } else {
                                    currentCallback.reset(context, data, vastAdController as NativeAdHandler2, adController!!)
                                }
                            } else if ((nativeVideoView == null && adType == JioAdView.a.INSTREAM_VIDEO) || adType == JioAdView.a.CONTENT_STREAM || adType == JioAdView.a.CUSTOM_NATIVE || adType == JioAdView.a.DYNAMIC_DISPLAY) {
                                // Content stream, custom native and dynamic display build a new
                                // callback each time; instream video only builds one when none
                                // exists.
                                val showCompanionCallback = AdListenerCallback(context, data, vastAdController as NativeAdHandler2, adController, ccbValue)
                                nativeVideoView = showCompanionCallback
                                showCompanionCallback.prepare()
                            }
                            // A pod of more than one media file with a pod duration starts the pod
                            // timer, which cleans up an ad not prepared in time.
                            if (adType == JioAdView.a.INSTREAM_VIDEO) {
                                val ads = (vastModel as VastModel).getMediaFiles(context, adView)
                                if (ads!!.size > 1 && (adController?.getPodDuration() ?: 0) > 0) {
                                    startPodTimer()
                                }
                            }

                        } catch (e: Exception) {
                            var logger1 = MercLogger.companion
                            logger1.logError(adView?.getAdSpotId() + ": Error " + Utility.printStacktrace(e))
                            nativeVideoView = null
                            adController?.setAdState(JioAdView.b.FAILED)
                            val errorCode = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
                            errorCode.i("Instream Ad rendition Error")

                            // The error goes straight to the view only when the native response
                            // supports this ad type and adController asks for direct notice;
                            // otherwise adController reports it.
                            if (isAdTypeSupported()) {
                                adController?.let {
                                    if (!it.shouldNotifyViewDirectly()
                                    ) {
                                        adController?.reportError(
                                            errorCode,
                                            false,
                                            ContactDetails.Priority.HIGH,
                                            getAdId(),
                                            "prepareVastAd",
                                            "JioAdViewController"
                                        )
                                    } else {
                                        adView?.setJioAdError(errorCode,false)
                                    }
                                }

                            } else {
                                adController?.reportError(
                                    errorCode,
                                    false,
                                    ContactDetails.Priority.HIGH,
                                    getAdId(),
                                    "prepareVastAd",
                                    "JioAdViewController"
                                )
                            }
                        }
                    }

                    JioAdView.a.INTERSTITIAL -> {
                        loadInterstitialAd()
                    }

                    JioAdView.a.INSTREAM_AUDIO -> {
                        logger = MercLogger.companion
                        logger.logDebug(adView?.getAdSpotId() + ": INSTREAM_AUDIO")
                        prepareAudioAd(false)
                    }

                    else -> {}
                }
                return
            }

            if (adType == JioAdView.a.INSTREAM_VIDEO && adListener != null) {
                // The first call creates and sets up a NativeAdHandler2 plus a callback. Later
                // calls refresh the existing handler with the listener, so vastAdController must
                // then be a NativeAdHandler2 or the cast throws.
                if (vastAdController == null && renderer != null && adView != null && context != null) {
                    val controller = NativeAdHandler2(adController)
                    vastAdController = controller
                    controller.setup(
                        adListener!!,
                        renderer!!,
                        adView!!,
                        context!!
                    )
                    if(nativeVideoView==null)
                    nativeVideoView = AdListenerCallback(context, data, vastAdController as NativeAdHandler2, adController, ccbValue)
                    return
                }
                (vastAdController as NativeAdHandler2).refresh(adListener!!)
                return
            }

            // isAudio set for anything but an instream video with a listener is reported as a
            // preparation error.
            var errorCode = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            errorCode.apply {
                i("Error while preparing media file")
            }

            adController?.reportError(
                errorCode,
                false,
                ContactDetails.Priority.HIGH,
                getAdId(),
                "prepareVastAd",
                "JioAdViewController"
            )
        } catch (e: Exception) {
            e.printStackTrace()

            val errorCode = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            errorCode.apply {
                i("Error while preparing media file")
            }

            adController?.reportError(
                errorCode,
                false,
                ContactDetails.Priority.HIGH,
                getAdId(),
                "prepareVastAd",
                "JioAdViewController"
            )
        }


    }

    /**
     * Each call makes its own single-thread executor for one downloadNextVideo run; shutdown lets
     * that run finish and the thread end.
     */
    fun runInBackground() {
        val executorService = Executors.newSingleThreadExecutor()
        executorService?.submit(Runnable { downloadNextVideo(this) })
        executorService?.shutdown()
    }

    val cslFlags: AdCslValue
        /**
         * Reads the CSL settings from the error logging response header.
         * Severity "1", or all of "2", "3" and "4", enables every level;
         * otherwise each listed severity is enabled on its own.
         *
         * @return AdCslValue object containing the CSL flag configuration
         */
        get() {
            val adCslValue = AdCslValue()
            try {
                if (responseHeaders != null && responseHeaders!!.containsKey(
                        com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_ERROR_LOGGING.responseHeader
                    ) && !TextUtils.isEmpty(
                        responseHeaders!![com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_ERROR_LOGGING.responseHeader]
                    )
                ) {
                    // Parse JSON response for CSL configuration
                    val cslObject = JSONObject(
                        responseHeaders!![com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_ERROR_LOGGING.responseHeader]
                    )

                    // csl other than "1" returns every flag off.
                    if ("1" == cslObject.optString("csl")) {
                        val severity = cslObject.optString("sev")

                        // No severity levels given: enable all of them
                        if (TextUtils.isEmpty(severity)) {
                            adCslValue.setAllEnabled(true)
                            return adCslValue
                        }

                        // Parse severity levels (comma-separated)
                        val severityLevels: List<String> =
                            listOf(*severity.split(",").toTypedArray())

                        // Example: sev "2,4" enables severities 2 and 4 only; "4,3,2" or any list
                        // holding "1" enables all.
                        when {
                            severityLevels.contains("1") ||
                                    (severityLevels.contains("2") &&
                                            severityLevels.contains("3") &&
                                            severityLevels.contains("4")) -> {
                                adCslValue.setAllEnabled(true)
                            }

                            else -> {
                                if (severityLevels.contains("2")) {
                                    adCslValue.setSeverity2Enabled(true)
                                }

                                if (severityLevels.contains("3")) {
                                    adCslValue.setSeverity3Enabled(true)
                                }

                                if (severityLevels.contains("4")) {
                                    adCslValue.setSeverity4Enabled(true)
                                }
                            }
                        }
                    }
                    return adCslValue
                }
                // No CSL configuration found in headers
                MercLogger.companion.logError("CSL flag is not available")
            } catch (e: java.lang.Exception) {
                MercLogger.companion.logError("Exception in setting CSL")
                MercLogger.companion.logError(Utility.printStacktrace(e))
            }

            return adCslValue
        }

    /**
     * Reads the rewarded value from the response headers.
     * @return the value as a Long, or null if not available
     */
    val rewardedValue: Long?
        get() {
            // Check if response headers exist and are not empty
            if (responseHeaders != null && responseHeaders!!.isNotEmpty() && responseHeaders!!.containsKey(
                    com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_REWARDED.responseHeader
                )) {
                // Validate that the rewarded header is not empty
                if (!TextUtils.isEmpty(responseHeaders!![com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_REWARDED.responseHeader])) {
                    // The header must hold a number: "30" gives 30.
                    val sReward: String? = responseHeaders!![com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_REWARDED.responseHeader]
                    if (sReward != null) {
                        return java.lang.Long.valueOf(java.lang.Long.valueOf(sReward))
                    }
                }
            }

            return null
        }

    /**
     * Retrieves the ad campaign ID from server response headers.
     *
     * @return The campaign ID string if available, null otherwise
     */
    val adCampaignId: String?
        get() {
            // Check if response headers exist and are not empty
            if (responseHeaders != null && responseHeaders!!.isNotEmpty()) {
                // Check if campaign ID header is present
                if (responseHeaders!!.containsKey(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_CAMPAIGN_ID.responseHeader)) {
                    // Return the campaign ID value
                    return responseHeaders!![com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_CAMPAIGN_ID.responseHeader]
                }
            }
            return null
        }

    /**
     * Checks if the response headers indicate HTML content type.
     * @return true if content type is HTML or XHTML, false otherwise
     */
    fun isHtmlContentType(map: Map<String, String>?): Boolean {
        // Case-sensitive: "text/html; charset=utf-8" matches, "TEXT/HTML" does not.
        if (map != null && map.containsKey(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Content_Type.responseHeader)
            && !TextUtils.isEmpty(map[com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Content_Type.responseHeader])
        ) {
            // Check if content type contains HTML
            return (map[com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Content_Type.responseHeader] as String).contains(
                "text/html",
                false
            ) ||
                    (map[com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Content_Type.responseHeader] as String).contains(
                        "application/xhtml+xml",
                        false
                    )
        }
        return false
    }

    /**
     * Runs prepareNextVideoAd on a one-thread pool, off the caller's thread.
     */
    fun runDeferredTask() {
        Executors.newFixedThreadPool(1).submit(Runnable { prepareNextVideoAd(this) })
    }


    /**
     * Finds the best fitting banner/display ad size based on the container's dimensions.
     * This method recursively checks different standard ad sizes to find one that fits within
     * the parent container's constraints.
     *
     * @param displayAdSize The current ad size being checked
     * @return IntArray containing the fitting [width, height] in pixels, or null if no size fits
     *
     * Standard ad sizes are checked in this order:
     * - 970x250
     * - 970x90
     * - 728x90
     * - 320x100
     * - 320x50
     * - 300x600
     * - 300x250
     * - 300x50
     * - 160x600
     */
    fun findFittingDisplaySize(displayAdSize: String): IntArray? {
        val adView = adView
        if (adView == null || adView.parent == null) {
            return null
        }

        // Sizes are compared with the parent's measured pixels, so before layout, with a width or
        // height of 0, the method returns null.
        val parent = adView.parent as ViewGroup
        val viewWidth = parent.width
        val viewHeight = parent.height

        if (viewWidth <= 0 || viewHeight <= 0) {
            return null
        }

        var intArray: IntArray? = null
        // Define standard ad sizes in pixels
        val SIZE_970x250_WIDTH: Int = Utility.convertDpToPixel(970.0f)
        val SIZE_970x250_HEIGHT: Int = Utility.convertDpToPixel(250.0f)
        val SIZE_970x90_WIDTH: Int = Utility.convertDpToPixel(970.0f)
        val SIZE_970x90_HEIGHT: Int = Utility.convertDpToPixel(90.0f)
        val SIZE_728x90_WIDTH: Int = Utility.convertDpToPixel(728.0f)
        val SIZE_728x90_HEIGHT: Int = Utility.convertDpToPixel(90.0f)
        val SIZE_320x100_WIDTH: Int = Utility.convertDpToPixel(320.0f)
        val SIZE_320x100_HEIGHT: Int = Utility.convertDpToPixel(100.0f)
        val SIZE_320x50_WIDTH: Int = Utility.convertDpToPixel(320.0f)
        val SIZE_320x50_HEIGHT: Int = Utility.convertDpToPixel(50.0f)
        val SIZE_300x600_WIDTH: Int = Utility.convertDpToPixel(300.0f)
        val SIZE_300x600_HEIGHT: Int = Utility.convertDpToPixel(600.0f)
        val SIZE_300x250_WIDTH: Int = Utility.convertDpToPixel(300.0f)
        val SIZE_300x250_HEIGHT: Int = Utility.convertDpToPixel(250.0f)
        val SIZE_300x50_WIDTH: Int = Utility.convertDpToPixel(300.0f)
        val SIZE_300x50_HEIGHT: Int = Utility.convertDpToPixel(50.0f)
        val SIZE_160x600_WIDTH: Int = Utility.convertDpToPixel(160.0f)
        val SIZE_160x600_HEIGHT: Int = Utility.convertDpToPixel(600.0f)

        // Example at density 1 in a 350x300 parent: 970x250, 970x90 and 728x90 are too wide,
        // 320x100 fits, so [320, 100] is returned. A size string matching no case returns null.
        when (displayAdSize) {
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x250.dynamicSize -> {
                if (SIZE_970x250_WIDTH <= viewWidth && SIZE_970x250_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_970x250_WIDTH, SIZE_970x250_HEIGHT)
                } else {
                    // Try smaller size if 970x250 doesn't fit
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x90.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x90.dynamicSize -> {
                if (SIZE_970x90_WIDTH <= viewWidth && SIZE_970x90_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_970x90_WIDTH, SIZE_970x90_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_728x90.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_728x90.dynamicSize -> {
                if (SIZE_728x90_WIDTH <= viewWidth && SIZE_728x90_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_728x90_WIDTH, SIZE_728x90_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_320x100.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_320x100.dynamicSize -> {
                if (SIZE_320x100_WIDTH <= viewWidth && SIZE_320x100_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_320x100_WIDTH, SIZE_320x100_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_320x50.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_320x50.dynamicSize -> {
                if (SIZE_320x50_WIDTH <= viewWidth && SIZE_320x50_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_320x50_WIDTH, SIZE_320x50_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x600.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x600.dynamicSize -> {
                if (SIZE_300x600_WIDTH <= viewWidth && SIZE_300x600_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_300x600_WIDTH, SIZE_300x600_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x250.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x250.dynamicSize -> {
                if (SIZE_300x250_WIDTH <= viewWidth && SIZE_300x250_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_300x250_WIDTH, SIZE_300x250_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x50.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_300x50.dynamicSize -> {
                if (SIZE_300x50_WIDTH <= viewWidth && SIZE_300x50_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_300x50_WIDTH, SIZE_300x50_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_160x600.dynamicSize)
                }
            }
            com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_160x600.dynamicSize -> {
                if (SIZE_160x600_WIDTH <= viewWidth && SIZE_160x600_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_160x600_WIDTH, SIZE_160x600_HEIGHT)
                } else {
                    return null //no more sizes to try
                }
            }
        }
        return intArray
    }



/**
 * Handles initialising/ creating and managing ad models, making ad requests and receiving ad
 * responses, pass these responses to model to create ad objects
 */




    var webView: JioAdWebView? = null






    var isAdLoaded: Boolean = false

    var isRefreshing: Boolean = false




    var adResponseHandler: AdResponseHandler? = null

    var nativeAdData: NativeAdData? = null



    /**
     * Last object given to handleAdObject; getVastUrls reads it as a VastModel.
     */
    var adObject: Any? = null

    /**
     * Holder built by parseAndDownloadAdJson2 for a native video. handleAdObject and
     * notifyListener cast it to AdPresenter, prepareAudioAd to AdViewController2.
     */
    var presenterHolder: PresenterHolder? = null




    var requestCount: Int = 0

    /**
     * Passed to each AdHandler that handleAdObject builds.
     */
    var adRequestTag: String? = null



    /**
     * Sends a request once the master config allows it. PRISM requests go straight out with cue
     * data; other types fetch the master config first on a new app session, after it expires or
     * while requests are queued, unless isFiboTimerRunning reports true.
     */
    fun requestAd2(isRetry: Boolean) {
        var vr: AdRequestParams
        try {
            MercLogger.logQuiet(adView?.getAdSpotId().toString() + " :inside requestAd() ")
            // Nothing is sent without a context, an ad spot id, a non-zero timeout and a live
            // adController.
            if (context != null && adView != null && !TextUtils.isEmpty(adView!!.getAdSpotId()) && (adView!!.getRequestTimeout() != 0) && adController != null && !adController!!.isDestroyed()) {
                vr = buildAdRequest()
                if (adView!!.getAdType() == JioAdView.a.PRISM) {
                    // A PRISM retry sends retryCount 1 with the last creative id and error, and
                    // looks up no cue.
                    if (isRetry) {
                        vr.retryCount = 1
                        vr.creativeId = adInfo?.getCreativeId()
                        vr.errorMessage = adInfo?.getErrorMessage()
                        sendAdRequest(vr)
                    } else {
                        if (adInfo != null) {
                            // Example: an ad size [640, 360] becomes "640x360" in clickUrl. The
                            // cue whose range holds the paused time gives impressionUrl, and the
                            // paused time is sent as the load duration.
                            val intArray = adController!!.getAdSize()
                            if (intArray != null) {
                                vr.clickUrl = intArray[0].toString() + "x" + intArray[1].toString()
                            }
                            var entry = adView?.let { findAdForTime(it.videoPausedTime!!) }
                            vr.impressionUrl = entry?.getImpressionUrl()
                            vr.loadDurationMillis = adView!!.videoPausedTime!!
                            vr.creativeId = adInfo?.getCreativeId()
                            vr.errorMessage = adInfo?.getErrorMessage()
                            vr.retryCount = null
                            // No cue at the paused time means no request, only a no-fill error.
                            if (!TextUtils.isEmpty(vr.impressionUrl)) {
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
                    if (!configHelper.isFiboTimerRunning(packageName2 ?: "")) {
                        val currentTimeMillis = System.currentTimeMillis()
                        val masterConfigExpiry = configHelper.getMasterConfigExpiry(context!!, packageName2 ?: "")!!
                        MercLogger.logDebug(vr.adspotId + " :Current time: " + currentTimeMillis + " and master config Expiry time: " + masterConfigExpiry)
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

    /**
     * Lists the URL of each media file. A file whose position 9 reads true keeps its remote URL;
     * the others use their cached path when cachedFilePaths has one. Without cachedFilePaths those
     * files are left out, and a failure, such as adObject not being a VastModel, returns null.
     */
    fun getVastUrls(): ArrayList<String>? {
        try {
            val vastUrls = ArrayList<String>()
            val vastModel = adObject as VastModel
            val vastVideoList = vastModel.getMediaFiles(context, adView)
            if (vastVideoList != null) {
                var i = 0
                val vastVideoListSize = vastVideoList.size
                while (i < vastVideoListSize) {
                    val vastCreative = vastVideoList[i++] as Array<*>
                    var vastVideoUrl = vastCreative[0]!!.toString()
                    // Position 9 is read as a boolean from its text, so only "true" in any case
                    // counts.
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
     * Merges targeting, global and ad-specific parameters in that order, so later sources win a
     * key. Each non-empty pair is added again with an md_ prefix, and predefined parameters go in
     * last. Example: {"lang":"en"} gives md_lang = en and lang = en, plus the predefined ones.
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

    /**
     * Gives an ad object to the AdHandler. The first call builds the handler, with max ad count
     * and offline limit for a VAST model, and reports the ad received. Later calls reuse it, and
     * loadAd learns whether this was the first.
     */
    fun handleAdObject(mAdObject: Any) {
        var isAdReceived = false
        if (context == null || adController == null || adView == null || adController!!.isDestroyed()) {
            MercLogger.logError("object is destroyed")
            return
        }
        adObject = mAdObject
        if (adHandler == null) {
            if (mAdObject is VastModel) {
                // The offline limit is -1 when Utility.isPackage reports the checked package
                // missing, else the view's offline ad limit.
                val available = Utility.isPackage(
                    context, "com.galsavik.stb.screensaver", null
                )
                val retry = if (!available) -1 else if (adView == null) 1 else adView!!.offlineAdLimit
                adHandler = AdHandler(
                    context!!, adView!!, this, adController!!, adRequestTag, if (adController != null) adController!!.getMaxAdCount() else -1,
                    retry
                )
            } else {
                adHandler = AdHandler(
                    context!!, adView!!, this, adController!!, adRequestTag
                )
            }
            notifyAdReceived()
            isAdReceived = true
        }
        if (adHandler != null) adHandler!!.setAdData(mAdObject, presenterHolder as AdPresenter?, nativeAdData)
        if (adHandler != null) {
            adHandler!!.loadAd(isAdReceived)
        }
    }

    /**
     * Any Content-Type containing application/json matches, such as "application/json;
     * charset=utf-8".
     */
    fun isJsonResponse(responseHeaders: Map<String, String>?): Boolean {
        var isResponse = false
        if (responseHeaders != null && responseHeaders.containsKey(f_2.Content_Type.responseHeader) && !TextUtils.isEmpty(responseHeaders[f_2.Content_Type.responseHeader])) {
            val responseHeaderValue = responseHeaders[f_2.Content_Type.responseHeader]!!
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

    /**
     * handleHtmlResponse touches views, so it is posted to the main thread.
     */
    fun postHtmlResponse(htmlResponse: String) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { handleHtmlResponse(htmlResponse) }
    }

    /**
     * "" when the header is missing or empty.
     */
    val localStoreValue: String
        get() {
            if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_LOCAL_STORE.responseHeader)) {
                if (!TextUtils.isEmpty(
                        responseHeaders!![f_2.Jio_LOCAL_STORE.responseHeader]
                    )
                ) {
                    return responseHeaders!![f_2.Jio_LOCAL_STORE.responseHeader]!!
                }
            }
            return ""
        }

    /**
     * Runs the VIM JavaScript in the web view: the VIM header when set, else the VIM key inside
     * the data header's JSON. When neither header has a value, "" comes back, parsing it throws,
     * and the catch ends the call silently.
     */
    fun fireViewableImpression() {
        try {
            var vastVimJsEvent: String
            val vim = getResponseHeaderValue(f_2.Jio_ADS_VIM)
            vastVimJsEvent = if (vim != null && !TextUtils.isEmpty(vim)) {
                vim
            } else {
                val jioData = getResponseHeaderValue(f_2.JIO_DATA)
                var vimJsEvent = ""
                if (jioData != null) {
                    val jsonObject = JSONObject(jioData)
                    vimJsEvent = if (jsonObject.has(f_2.Jio_ADS_VIM.responseHeader)) {
                        jsonObject[f_2.Jio_ADS_VIM.responseHeader].toString()
                    } else ""
                }
                vimJsEvent
            }
            MercLogger.logDebug(adView?.getAdSpotId().toString() + ": ViewableImpression fired sucessfully: " + vastVimJsEvent)
            // evaluateJavascript exists from API 19 (KITKAT); older versions load a javascript:
            // URL instead.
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

    fun getMediationVideoController(): com.galsavik.jioads.mediation.partners.videoutils.MediationVideoController? {
        return if (adListenerCallback != null) adListenerCallback!!.getCurrentMediationVideoController() else null
    }

    /**
     * Records a frequency cap hit. With the FCAP map header and a key, the map JSON is recorded
     * under that key. Otherwise the FCAP header's campaign id and its mod.fcr object are recorded:
     * {"campaignid":"c1","mod":{"fcr":{...}}} records c1 with the fcr JSON. impressionUrl must be
     * non-null.
     */
    fun addFcapCount(revenueFcapKey: String?, impressionUrl: String?) {
        MercLogger.logDebug("Inside addFCAPCount")
        if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_FCAP_MAP.responseHeader) && !TextUtils.isEmpty(
                revenueFcapKey
            )
        ) {
            val json = responseHeaders!![f_2.Jio_FCAP_MAP.responseHeader]
            if (!TextUtils.isEmpty(json)) {
                FcapManager(context).recordFcap(adView?.getAdSpotId()!!, revenueFcapKey!!, json!!, impressionUrl!!)
            }
        } else if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_FCAP.responseHeader)) {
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

    /**
     * Accepts only the listed ad types and an ad spot id that holds at least one digit and one
     * letter. Example: "ab12" passes, while "1234" and "abcd" fail.
     */
    fun validateAdSpot(): Boolean {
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
        // matches needs the whole string to match, so the .* on both sides lets the digit appear
        // anywhere.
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
        return if (adListenerCallback != null) adListenerCallback!!.getVideoAdDuration()!! else 0
    }

    /**
     * Hands the presenter to the shared throttle manager; presenterHolder must be an AdPresenter
     * or null, or the cast throws.
     */
    fun notifyListener() {
        val adThrottleManager: AdThrottleManager? = AdThrottleManager.getInstance()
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
            // Instream audio is stored under the audio key with its own cache type; every other ad
            // type is stored under video.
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
                            // Results for a destroyed controller are dropped.
                            if (adController == null || adController!!.isDestroyed()) {
                                return
                            }
                            if (map != null) {
                                // The cached entry's template id goes to onMediaCached, which
                                // expects "path#adId"; a null map ends loading through
                                // resetAdState.
                                val cachedVideo = if (adType == JioAdView.a.INSTREAM_AUDIO) map["audio"] else map["video"]
                                val templateId = cachedVideo?.getTemplateId()
                                templateId?.let { onMediaCached(it.toString()) }
                            } else {
                                resetAdState(this@AdViewController)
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

    /**
     * Cancels and clears the timer that startPodTimer set, so calling again does nothing.
     */
    fun cancelPodTimer() {
        MercLogger.logDebug("Cancelling the pod timer")
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * The package name set on the view, else the app's own package from the package manager; null
     * without a context.
     */
    val packageName2: String?
        get() {
            var pkgName: String? = null
            if (context != null && context!!.packageManager != null) {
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


/**
 * controller holds business logic for each AdView instance.
 */













    fun handleAdResponse(adResponse: String?, headers: Map<String, String>?) {
        // Routes a response body. It refuses restricted responses for apps that are not trusted,
        // hands mediation off, stores the local store, global id, sequence and block headers, then
        // reads the JSON success flag. Ad type with Content-Type or the ad type header picks
        // native, VAST, HTML interstitial, HTML dynamic display or PRISM; an empty body is a
        // no-fill.
        if (adController == null || adController!!.isDestroyed()) {
            MercLogger.logDebug("JioAdView object already destroyed")
            return
        }

        // A restricted response is ignored silently when adController says so, by passing null to
        // the callback; otherwise it fails with a restricted-API error.
        if (adController!!.requiresTrustedApp() && !isTrustedApp()) {
            if (adController?.isResponseIgnored() == true) {
                // Just init the ad response callback
                this.renderer?.onAdResponse(null)
                return
            }
            // Error msg
            MercLogger.logError("This functionality is only available for Trusted Apps")
            val adError = com.galsavik.jioads.adinterfaces.a.d.a(a_2.ERROR_RESTRICTED_API)
            adController?.handleAdError(
                adError,
                false,
                ContactDetails.Priority.HIGH,
                getAdId(),
                "processResponse",
                "JioAdViewController"
            )
            return
        }

        // The mediation array must be parsed before processMediationResponse and any
        // setVastAdOffset read it.
        parseMediaArray(headers)

        if (processMediationResponse(headers)) {
            return
        }

        // Stops a viewable timer left from the previous ad before this one is handled.
        releaseTracker()

        // These stores read responseHeaders, so the caller must have set them to this response's
        // headers first.
        saveLocalStore()

        saveGlobalId()

        // Store the adSequence String
        storeAdSequence(getResponseHeaderValue(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_SEQUENCING_CONFIG), true)

        saveBlockExpiry()

        if (!TextUtils.isEmpty(adResponse)) {

            var jsonRes: JSONObject? = null
            var isSuccess = true
            var errorObj: JSONObject? = null

            try {
                jsonRes = JSONObject(adResponse!!)

                // Example: a multi-ad body without success, {"ad":...}, becomes
                // {"result":{"ad":...},"success":true,"statusCode":200}.
                if (jsonRes.has("success")) {
                    isSuccess = jsonRes.getBoolean("success")
                } else if (multiAdEnabled) {
                    // if we are in multi ad then we will bring all responses inside "result" and success = true
                    val object1 = JSONObject()
                    try {
                        object1.put("result", jsonRes)
                        object1.put("success", true)
                        object1.put("statusCode", 200)
                    } finally {
                        // The finally makes jsonRes the wrapper even if one of the puts throws.
                        jsonRes = object1
                    }
                }

                // Only the first entry of errors is read.
                if (!isSuccess && jsonRes!!.has("errors")) {
                    val array = jsonRes.getJSONArray("errors")
                    errorObj = array.getJSONObject(0)
                }
            } catch (e: Exception) {
                // Responses that are not parseable JSON are handled as successful
                isSuccess = true
            }

            // If Success
            if (isSuccess) {

                // Native: content stream, infeed, custom native, interstitial or dynamic display
                // with a JSON content type or ad type header 7 or 10. The renderer gets the JSON
                // text, or the trimmed body when it did not parse as JSON.
                if (!TextUtils.isEmpty(adResponse)
                    && (adType == JioAdView.a.CONTENT_STREAM
                            || adType == JioAdView.a.INFEED
                            || adType == JioAdView.a.CUSTOM_NATIVE
                            || adType == JioAdView.a.INTERSTITIAL
                            || adType == JioAdView.a.DYNAMIC_DISPLAY)
                    && (isJsonResponse(headers) || getResponseHeaderInt(
                        com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_TYPE
                    ) == 7 || getResponseHeaderInt(
                        com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_TYPE
                    ) == 10)
                ) {
                    // Merc-Native Ad Response
                    adController?.setResponseType(0)
                    MercLogger.logDebug(adView?.adSpotId + ": jio Native Ad")
                    if (jsonRes != null) {
                        adController?.setAdState(JioAdView.b.RECEIVED)
                        renderer?.onAdResponse(jsonRes.toString())
                    } else if (adResponse?.trim { it <= ' ' } != "") {
                        // For non-json native ad type response
                        adController?.setAdState(JioAdView.b.RECEIVED)
                        renderer?.onAdResponse(adResponse?.trim { it <= ' ' })
                    }
                } else if ((adType == JioAdView.a.INSTREAM_VIDEO
                            || adType == JioAdView.a.INTERSTITIAL
                            || adType == JioAdView.a.DYNAMIC_DISPLAY
                            || adType == JioAdView.a.INSTREAM_AUDIO)
                    && (isXmlContent(headers) || getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_TYPE) == 5 || getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_TYPE) == 10 || getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_TYPE) == 11)
                    && !TextUtils.isEmpty(adResponse)
                ) {
                    // Vast Ad Response
                    adController?.setResponseType(1)
                    // VAST: instream video, interstitial, dynamic display or instream audio with
                    // an XML content type or ad type header 5, 10 or 11. An instream video that is
                    // already PREPARED keeps that state.
                    MercLogger.logQuiet("Jio Vast Ad")

                    if (adView?.getAdType() == JioAdView.a.INSTREAM_VIDEO) {
                        if (adView?.getAdState() != JioAdView.b.PREPARED) {
                            adController?.setAdState(JioAdView.b.RECEIVED)
                        }
                    } else {
                        adController?.setAdState(JioAdView.b.RECEIVED)
                    }

                    // The existing handler is reused, except in an infinitely looping pod, which
                    // gets a new NativeAdHandler2 for every response.
                    if (vastAdController != null) {
                        // Reuse the existing controller unless the ad pod loops infinitely
                        if (adController?.getAdPodVariant() != com.galsavik.jioads.util.JioAdConstants.AdPodType.INFINITE_AD_DURATION_WITH_LOOP){
                            (vastAdController as NativeAdHandler2).processAdResponse(
                                adResponse,
                                renderer,
                                adView,
                                context
                            )
                            return
                        }
                    }
                    vastAdController = NativeAdHandler2(adController)
                    (vastAdController as NativeAdHandler2).processAdResponse(
                        adResponse,
                        renderer,
                        adView,
                        context
                    )
                } else if (adType == JioAdView.a.INTERSTITIAL && isHtmlContentType(
                        headers
                    ) && !TextUtils.isEmpty(adResponse)
                ) {
                    // HTML
                    adController?.setResponseType(2)
                    // HTML interstitial: macros in the markup are replaced before the renderer
                    // gets it.
                    MercLogger.logDebug("Jio Interstitial Ad")
                    adController?.onHtmlResponse()
                    adController?.setAdState(JioAdView.b.RECEIVED)
                    renderer?.onAdResponse(
                        Utility.replaceMacros(
                            context,
                            adResponse,
                            adView?.adSpotId,
                            ccbValue,
                            adController?.getRequestId(),
                            adController?.getTrackingId(),
                            adController?.getMacroMap(),
                            "",
                            adType,
                            "",
                            1,
                            false,
                            adView?.packageName,
                            headers?.get("cid"),
                            adView,
                            false
                        )
                    )
                } else if ((adType == JioAdView.a.DYNAMIC_DISPLAY
                            && isHtmlContentType(headers) && !TextUtils.isEmpty(adResponse))
                            || getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_TYPE) == 10
                ) {
                    // HTML
                    adController?.setResponseType(2)
                    // Reached for a dynamic display HTML body, or for ad type header 10 with any
                    // ad type the branches above did not take. An already rendered ad does not
                    // change state again.
                    MercLogger.logDebug("Jio Dynamic Display HTML Ad")

                    if (!adController!!.isAdRendered()){
                        adController?.onHtmlResponse()
                        adController?.setAdState(JioAdView.b.RECEIVED)
                    }
                    renderer?.onAdResponse(
                        Utility.replaceMacros(
                            context,
                            adResponse,
                            adView?.adSpotId,
                            ccbValue,
                            adController?.getRequestId(),
                            adController?.getTrackingId(),
                            adController?.getMacroMap(),
                            "",
                            JioAdView.a.DYNAMIC_DISPLAY,
                            "",
                            1,
                            false,
                            adView?.packageName,
                            headers?.get("cid"),
                            adView,
                            false
                        )
                    )
                } else if (adType == JioAdView.a.PRISM && isJsonResponse(headers)) {
                    // PRISM with JSON: a new xrayController takes the body and the view's PRISM
                    // container.
                    adController?.setResponseType(0)
                    // Merc-Native Ad Response
                    xrayController = JioXrayAdViewController(adView, context, adController, adController?.getAdDimensions())
                    xrayController?.j(adResponse, adView?.prismContainer)
                } else {
                    // Error msg for mismatch ad type
                    var adError =
                        com.galsavik.jioads.adinterfaces.a.d.a(a_2.ERROR_MISMATCH_AD_TYPE)
                    // Any other pairing of ad type and content is a mismatch error, reported at
                    // LOW priority.
                    adError.i("Mismatch Ad Type")
                    adController?.handleAdError(
                        adError,
                        false,
                        ContactDetails.Priority.LOW,
                        getAdId(),
                        "processResponse",
                        "JioAdViewController"
                    )
                    return
                }
            } else {
                // Error codes C31 to C46 are frequency limits: the specific limit is logged, but
                // the publisher gets the plain no-fill message. Any other code takes errorMsg from
                // the response.
                var errCode = ""
                var errMsg: String? = ""
                if (errorObj != null) {
                    try {
                        errCode = errorObj.getString("errorCode")
                        when {
                            "C31".equals(errCode, ignoreCase = true) -> {
                                // Daily Impression limit
                                MercLogger.logDebug(a_2.ERROR_DAILY_IMPRESSION_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C32".equals(errCode, ignoreCase = true) -> {
                                // Lifetime Impression limit
                                MercLogger.logDebug(a_2.ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C37".equals(errCode, ignoreCase = true) -> {
                                // Daily Click limit
                                MercLogger.logDebug(a_2.ERROR_DAILY_CLICK_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C38".equals(errCode, ignoreCase = true) -> {
                                // Lifetime Click limit
                                MercLogger.logDebug(a_2.ERROR_LIFETIME_CLICK_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C39".equals(errCode, ignoreCase = true) -> {
                                // Daily View limit
                                MercLogger.logDebug(a_2.ERROR_DAILY_VIEW_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C40".equals(errCode, ignoreCase = true) -> {
                                // Lifetime View limit
                                MercLogger.logDebug(a_2.ERROR_LIFETIME_VIEW_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C41".equals(errCode, ignoreCase = true) -> {
                                // Minute Impression limit
                                MercLogger.logDebug(a_2.ERROR_MINUTE_IMPRESSION_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C42".equals(errCode, ignoreCase = true) -> {
                                // Hour Impression limit
                                MercLogger.logDebug(a_2.ERROR_HOUR_IMPRESSION_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C43".equals(errCode, ignoreCase = true) -> {
                                // Minute Click limit
                                MercLogger.logDebug(a_2.ERROR_MINUTE_CLICK_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C44".equals(errCode, ignoreCase = true) -> {
                                // Hour Click limit
                                MercLogger.logDebug(a_2.ERROR_HOUR_CLICK_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C45".equals(errCode, ignoreCase = true) -> {
                                // Minute View limit
                                MercLogger.logDebug(a_2.ERROR_MINUTE_VIEW_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            "C46".equals(errCode, ignoreCase = true) -> {
                                // Hour View limit
                                MercLogger.logDebug(a_2.ERROR_HOUR_VIEW_LIMIT_REACHED.errorMessage)
                                errMsg = a_2.ERROR_NOFILL.errorMessage
                            }
                            else -> errMsg = errorObj.getString("errorMsg")
                        }
                    } catch (je: JSONException) {
                    }
                }

                // Example: AS16 maps to an ad spot that does not exist and R01 to a restricted
                // origin request; any other code, C codes included, is no fill. Only no fill is
                // reported with the second argument true.
                val errorType = when {
                    "AS16".equals(errCode, ignoreCase = true) -> a_2.ERROR_AD_SPOT_DOES_NOT_EXIST
                    "AS17".equals(errCode, ignoreCase = true) -> a_2.ERROR_UA_INVALID
                    "AS18".equals(errCode, ignoreCase = true) -> a_2.ERROR_OS_INVALID
                    "L04".equals(errCode, ignoreCase = true) -> a_2.ERROR_ADSPOT_NOT_LINKED
                    "R01".equals(errCode, ignoreCase = true) -> a_2.ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST
                    else -> a_2.ERROR_NOFILL
                }

                val adError = com.galsavik.jioads.adinterfaces.a.d.a(errorType)
                adError.i("Ad failed to load: $errMsg")

                if (errorType == a_2.ERROR_NOFILL) {
                    adController?.handleAdError(
                        adError,
                        true,
                        ContactDetails.Priority.LOW,
                        getAdId(),
                        "processResponse",
                        "JioAdViewController"
                    )
                } else {
                    adController?.handleAdError(
                        adError,
                        false,
                        ContactDetails.Priority.LOW,
                        getAdId(),
                        "processResponse",
                        "JioAdViewController"
                    )
                }
            }
        } else {
            // Empty body: no fill, sent to the view directly when the native response supports
            // this type and a request is active.
            val adError = com.galsavik.jioads.adinterfaces.a.d.a(a_2.ERROR_NOFILL)
            adError.i("No Ad in Inventory")
            if (isAdTypeSupported() && adController?.isRequestActive() == true) {
                adView?.setJioAdError(adError, false)
            } else {
                adController?.handleAdError(
                    adError,
                    true,
                    ContactDetails.Priority.HIGH,
                    getAdId(),
                    "makeAdRequest",
                    "JioAdViewController"
                )
            }

            // A looping pod also tells both renderer utilities about the no-fill while its
            // callback is not released.
            if (adType == JioAdView.a.INSTREAM_VIDEO && adView?.adpodVariant == com.galsavik.jioads.util.JioAdConstants.AdPodType.INFINITE_AD_DURATION_WITH_LOOP){
                if (nativeVideoView?.isReleased() == false) {
                    nativeVideoView?.jioVastAdRendererUtility1?.onNoFill()
                    nativeVideoView?.jioVastAdRendererUtility2?.onNoFill()
                }
            }
        }
    }


    var isStreamingAd: Boolean = false

    /**
     * Runs the impression header's JavaScript in the web view and marks the impression injected.
     * An empty header also sets the flag, so the flag means the step is done, whether or not code
     * ran.
     */
    fun injectImpressionHeader() {
        try {
            val impressionHeader = getResponseHeaderValue(AdConstants.ResponseHeader.Jio_IM)
            MercLogger.d("impressionHeader: $impressionHeader")
            if (!TextUtils.isEmpty(impressionHeader)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

    /**
     * Shows a dynamic display HTML ad centred in the view. With an impression header, the web view
     * already holding the markup is added at once, followed by FCAP, viewability and impression
     * steps. Without it a new web view loads vastModel's markup and runs most of those steps when
     * loading completes.
     */
    fun showDynamicHtmlAd() {
        // The view's own display size wins; getAdSize gives [0, 0] for dynamic display, so a view
        // without a size gets a zero-sized layout.
        val adSize = adView?.getDisplayAdSize() ?: getAdSize()
        val width = Utility.convertDpToPixel(adSize[0])
        val height = Utility.convertDpToPixel(adSize[1])

        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        adView?.removeAllViews()

        if (!TextUtils.isEmpty(getResponseHeaderValue(AdConstants.ResponseHeader.Jio_IM))) {
            adView?.addView(webView, layoutParams)
            webView?.visibility = View.VISIBLE
            addFcapCount(adCampaignId, "i")
            adController?.let {
                if (it.isAdRendered == true) {
                    it.onAdRendered()
                }
            }
            adController?.startViewableTimer()
            incrementAdSequence()
            MercLogger.d("viewableImpression timer started from showdynamicHTMLAd")
            adController?.viewableFlag = false
            checkViewability()
            injectImpressionHeader()
        } else {
            context?.let { ctx ->
                if (Utility.isWebViewEnabled()) {
                    webView = JioAdWebView(ctx, adController, false).apply {
                        setAdView(this@AdViewController.adView)
                    }
                    webView?.loadContent(vastModel.toString(), object : JioAdWebView.AdCallback {
                        override fun onComplete() {
                            if (adController?.isDestroyed == false) {
                                adView?.addView(webView, layoutParams)
                                webView?.visibility = View.VISIBLE
                                addFcapCount(adCampaignId, "i")
                                incrementAdSequence()
                                MercLogger.d("viewableImpression timer started from showdynamicHTMLAd")
                                adController?.viewableFlag = false
                                checkViewability()
                            }
                        }

                        override fun onError(e: String?) {
                            if (adController?.isDestroyed == false) {
                                MercLogger.e(e)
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

    /**
     * Keeps two per-ad-spot records in ad_seq_and_blk_pref. The header record,
     * adspotSequenceHeader_<id>, is stored only when its JSON has sh and is removed when the
     * header is empty. The local counters, adspotSequenceLocal_<id>, are stored as given;
     * isAdRequestBlocked compares the two.
     */
    fun storeAdSequence(sequenceValue: String?, isHeader: Boolean) {
        context?.let { ctx ->
            val sharedPref = PrefsHelper.getPreferences(
                    ctx,
                    "ad_seq_and_blk_pref"
            )
            MercLogger.d(adView?.adSpotId.toString() + ": " + "Ad sequencing value " + sequenceValue + ", isHeader = " + isHeader)
            try {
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
                MercLogger.e("Exception while storing Ad sequence header value " + Utility.printStacktrace(
                                e
                        ))
            }
        }
    }

    /**
     * Acts only for ad types isDisplayAdType accepts: true starts the viewability check, false
     * calls cancelAdPodTimer.
     */
    fun updateViewable(start: Boolean) {
        if (isDisplayAdType()) {
            if (start) checkViewability() else cancelAdPodTimer()
        }
    }

    fun getVideoPosition(): Int {
        nativeVideoView?.let { return it.getVideoCurrentPosition()!! }
        return 0
    }

    /**
     * Builds companion markup only for an HtmlCompanionAd while companions are enabled. The
     * provider's HTML companion is returned as it is; a static companion image is wrapped in a
     * centred page whose click opens the click-through. Returns null otherwise.
     */
    fun buildCompanionHtml(): String? {
        try {
            if (isCompanionEnabled) {
                adCache?.setInterstitialType(InterstitialAdView.InterstitialType.COMPANION)
                when (vastModel) {
                    is HtmlCompanionAd -> {
                        val mediationManager = MediationManager.getInstance()
                        mediationManager?.setController(adController)
                        mediationManager?.setAdView(adView)
                        val adProvider = mediationManager?.getNativeAdHandler2()

                        val htmlCompanionAd = adProvider?.getHtmlCompanion(getAdId())

                        val staticCompanion = adProvider?.getStaticCompanion(getAdId())

                        if (!htmlCompanionAd.isNullOrEmpty()) {
                            MercLogger.d(adView?.adSpotId.toString() + ": " + "HTML companion Ad: " + htmlCompanionAd)
                            return htmlCompanionAd
                        } else if (!staticCompanion.isNullOrEmpty()) {
                            MercLogger.d(adView?.adSpotId.toString() + ": " + "static companion Ad: " + staticCompanion)
                            val htmlTemplate: String? =
                                    adProvider?.resolveCompanion(
                                            getAdId(),
                                            (vastAdController as VastAdController).getCompanionTemplate()
                                    )

                            // Trimming drops every leading and trailing char up to and including a space
                            val clickCompanion: String? = if (!htmlTemplate.isNullOrEmpty()) {
                                adProvider?.resolveCompanion(
                                        getAdId(),
                                        (vastAdController as VastAdController).getCompanionTemplate()
                                )?.trim { it <= ' ' }
                            } else if (adProvider?.getCompanionText(getAdId()).isNullOrEmpty()) {
                                "#"
                            } else {
                                adProvider?.getCompanionText(getAdId())?.trim { it <= ' ' }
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

    /**
     * Reads the entry at the view's mediation index. True only when its type contains video in any
     * case: [{"network_name":"n","type":"Video"}] at index 0 gives true. Bad JSON, or an index
     * past the end, which isNull reports as null, gives false.
     */
    fun isVideoMediation(mediationHeader: String): Boolean {
        try {
            val jsonArray = JSONArray(mediationHeader)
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

    /**
     * Fetches the PRISM slot file of a content id from the CDN under
     * /prism/<package>/<contentId>.json, or _warmup.json for the warmup call. The base comes from
     * the ad server system property, with a fixed default when it is unset.
     */
    fun fetchSlotFile(contentId: String,  isWarmup: Boolean,  fromVideo: Boolean) {
        MercLogger.d(adView?.adSpotId + " Calling cdn slot file api")
        val adHttpRequest = AdHttpRequest(
                requestCode = 0,
                supportedCreatives = null,
                adErrorInfo = null,
                requestTimeout = adView?.getRequestTimeout(),
                SlotFileListener(contentId, isWarmup, fromVideo),
                volleyRequest = true
        )
        JioAds.getInstance().getEnvironment()
        // The CDN is the ad server's (setting CdnRequestSender.AD_SERVER_PROPERTY).
        val cdn = System.getProperty(CdnRequestSender.AD_SERVER_PROPERTY) ?: "https://cdn.example"
        val url = when {
            isWarmup -> cdn + "/prism/" + context?.packageName + "/" + contentId + "_warmup.json"
            else -> cdn + "/prism/" + context?.packageName + "/" + contentId + ".json"
        }
        MercLogger.d(url)
        adHttpRequest.send(url)
    }

    /**
     * Only for instream video and dynamic display. After a refresh a streaming instream video also
     * starts the VAST pod timer, and then the renderer callback gets the request code.
     */
    fun loadInstreamAd() {
        if (adView?.getAdType() == null)
            return
        if (!(adView?.getAdType() == JioAdView.a.INSTREAM_VIDEO ||
                        adView?.getAdType() == JioAdView.a.DYNAMIC_DISPLAY)
        ) {
            return
        }
        adController.let { controller ->
            if (controller != null) {
                MercLogger.i("Loading instream ad")
                if (controller.getRefreshCount() > 0) {
                    if (adView?.getAdType() == JioAdView.a.INSTREAM_VIDEO) {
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

    /**
     * Copies every header into both the map and the JSON, under the name
     * Utility.getMultiAdHeaderKey gives, or the original key when it gives none. getString turns
     * non-string values into text.
     */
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

    /**
     * Matches application/xml anywhere in Content-Type, case-sensitive; text/xml does not match.
     */
    fun isXmlContent(m3Map: Map<String, String>?): Boolean {
        return m3Map?.contains(AdConstants.ResponseHeader.Content_Type.responseHeader) == true &&
                !TextUtils.isEmpty(m3Map[AdConstants.ResponseHeader.Content_Type.responseHeader]) &&
                m3Map[AdConstants.ResponseHeader.Content_Type.responseHeader]!!.contains("application/xml")
    }

    private var slotConfig: SlotConfig? = null

    /** The PRISM slot file of the current content, once fetched. */
    fun getSlotConfig(): SlotConfig? = slotConfig

    fun setSlotConfig(config: SlotConfig?) {
        slotConfig = config
        // The slot file holds the content's cue points: the PRISM ad model a request reads (adInfo).
        setAdListener(config?.let { AdInfo(it.json) })
    }

    /**
     * Handles the result of fetchSlotFile; both callbacks do nothing once adController is gone or
     * destroyed.
     */
    inner class SlotFileListener(
            private val contentId: String,
            private val isWarmup: Boolean,
            private val fromVideo: Boolean
    ) : ConfigListener {

        override fun onConfigChanged(errorCode: Int, errorObj: Any?) {

            val adController = adController
            if (adController != null && !adController.isDestroyed) {
                MercLogger.e("Error while fetching slot file.responseCode= $errorCode")
                // A warmup file that does not exist (404) sets the slot state to 1 and sets
                // isLoading2 on a worker thread. A failed fetch started by the video reports the
                // ad spot as not linked.
                if (isWarmup && errorCode == 404) {
                    getSlotConfig()?.updateState(1)

                    val executor = Executors.newFixedThreadPool(1)
                    executor.submit {
                        isLoading2 = true
                    }
                } else if (fromVideo) {
                    val e = a.d.a(a.a_2.ERROR_ADSPOT_NOT_LINKED)
                    e.i("Content Id not set")
                    val adController = this@AdViewController.adController
                    adController?.notifyError(e, false, null, null, null, null)
                }
            }
        }

        override fun onConfigUpdate(rawJsonString: String?, configMap: Map<String, String>?) {

            val adController = adController
            if (adController != null && !adController.isDestroyed) {
                if (isWarmup) {
                    MercLogger.d("warmup api called successfully")
                } else {
                    MercLogger.v(rawJsonString)
                    // A normal fetch stores the parsed slot file, which also sets the cue model.
                    // When started by the video, the PRISM state is then set at the paused
                    // playhead.
                    setSlotConfig(SlotConfigParser.parse(rawJsonString))

                    if (fromVideo) {
                        adView?.let { view ->
                            val playheadPosition = view.getVideoPausedTime()

                            adView?.setPrismState(
                                    adView?.getPrismContainer(),
                                    playheadPosition,
                                    false,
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

    /**
     * Acts only with a native handler: a supported native response shows the view and starts the
     * viewable timer. Otherwise the impressions fire at once, viewability is marked and
     * cancelAdPodTimer is called.
     */
    fun resumeAd() {
        if (backupPresenter != null) {
            if (isAdTypeSupported()) {
                showAdView(true)
            } else {
                backupPresenter?.fireImpressionUrls()
                adController?.viewableFlag = true
                cancelAdPodTimer()
            }
        }
    }

    /**
     * Example: adIndex2 320 with expandedHeight 480 gives [320, 480]; -1 in either gives null.
     */
    fun getFrameSize(): IntArray? {
        return if (expandedHeight != -1 && adIndex2 != -1) {
            intArrayOf(adIndex2, expandedHeight)
        } else null
    }


// This excerpt holds part of the AdViewController class. It covers parsing the ad
// response and its headers, showing the ad view, validating input, and starting
// ad requests. The members this part uses but does not declare are listed below.
//
// fun showVideoAdsAfterDelay(adViewController: AdViewController)
// fun checkViewableImpression()
// fun validateAdSpot(): Boolean
// fun packageName2: String?
// fun handleAdResponse(adResponse: String?, headers: Map<String, String?>)
// fun copyHeaders(headers: JSONObject?, map: Map<String, String?>, target: JSONObject)
// fun makeAdRequest(refresh: Boolean, request: AdRequestParams, adUnit: String?, extra: String?)
// fun loadLocalAd(refresh: Boolean)
// fun showNativeVideoAd2()
// fun getResponseHeaderInt(key: f_2): Int
// fun getAdId(): String?
// fun loadWithThrottle(request: AdRequestParams, adUnit: String?)
    var viewHelper: AdViewHelper? = null

    /**
     * Turns a stored ad, production or backup, into a body and a header map, then calls
     * handleAdResponse. A programmatic body and headers are used as they are. Otherwise the body
     * is the response's ad field, and headers merge from its config, repsonseJson, iView, vradExt,
     * the ad spot config and the previous block header.
     */
    fun parseAdResponse(
        response: JSONObject?,
        isInternal: Boolean,
        repsonseJson: JSONObject?,
        iView: JSONObject?,
        vradExt: JSONObject?,
        pgmAdResponse: String?,
        pgmHeaders: Map<String, String>?
    ) {
        // Nothing happens without adController, or when it reports a podcast.
        if (adController == null || adController?.isPodcastAvailable() == true) {
            return
        }
        val headersLogEvent: MutableMap<String, String>
        val finalHeadersToAppend = JSONObject()
        var adResponse: String? = null
        headersLogEvent = HashMap()
        if (pgmAdResponse != null && pgmHeaders != null) {
            headersLogEvent.putAll(pgmHeaders)
            MercLogger.logDebug("Ad selected is PGM inside JioAdViewController")
            // isCachingEnabled true marks a programmatic ad; isPgmSelected reports it.
            isCachingEnabled = true
            adResponse = pgmAdResponse
        } else {
            // No response and no mediation header in repsonseJson: there is no ad, and
            // handleAdResponse gets a null body with empty headers.
            if (response == null &&
                (repsonseJson == null || !repsonseJson.has(
                    f_2.Jio_ADS_MED.responseHeader
                ))
            ) {
                MercLogger.logQuiet("Ad Not Available")
                adResponse = null
            } else {
                try {
                    adResponse = if (response != null && response.has("ad")) response.getString("ad") else null
                    if (isInternal && response != null && response.has("latencyPerAd")) {
                        val latencyPerAd = response.optInt("latencyPerAd")
                        MercLogger
                            .logDebug("latencyPerAd found in production ad $latencyPerAd")
                    }
                    if (response != null && response.has("config")) {
                        val config = response.getJSONObject("config")
                        val keysConfig: Iterator<String> = config.keys()
                        while (keysConfig.hasNext()) {
                            val keyConfig = keysConfig.next()
                            // fmt sets the Content-Type that handleAdResponse routes on: "1" and
                            // "3" give application/xml, "0" application/json and "2" text/html.
                            // Other values set none, and fmt itself is still copied below.
                            if (keyConfig.equals("fmt", true)) {
                                if ("1".equals(
                                        config.getString(keyConfig),
                                        true
                                    )
                                ) {
                                    headersLogEvent[f_2.Content_Type.responseHeader] =
                                        "application/xml"
                                    finalHeadersToAppend.put(
                                        f_2.Content_Type.responseHeader,
                                        "application/xml"
                                    )
                                } else if ("0".equals(
                                        config.getString(keyConfig),
                                        true
                                    )
                                ) {
                                    headersLogEvent[f_2.Content_Type.responseHeader] =
                                        "application/json"
                                    finalHeadersToAppend.put(
                                        f_2.Content_Type.responseHeader,
                                        "application/json"
                                    )
                                } else if ("2".equals(
                                        config.getString(keyConfig),
                                        true
                                    )
                                ) {
                                    headersLogEvent[f_2.Content_Type.responseHeader] =
                                        "text/html"
                                    finalHeadersToAppend.put(
                                        f_2.Content_Type.responseHeader,
                                        "text/html"
                                    )
                                } else if ("3".equals(
                                        config.getString(keyConfig),
                                        true
                                    )
                                ) {
                                    headersLogEvent[f_2.Content_Type.responseHeader] =
                                        "application/xml"
                                    finalHeadersToAppend.put(
                                        f_2.Content_Type.responseHeader,
                                        "application/xml"
                                    )
                                }
                            }
                            // Every config key is copied, renamed when getMultiAdHeaderKey has a
                            // name for it. Later sources overwrite earlier ones on an equal key.
                            val headerKey = Utility.getMultiAdHeaderKey(keyConfig)
                            if (!TextUtils.isEmpty(headerKey)) {
                                headersLogEvent[headerKey] = config.getString(keyConfig)
                                finalHeadersToAppend.put(headerKey, config.getString(keyConfig))
                            } else {
                                headersLogEvent[keyConfig] = config.getString(keyConfig)
                                finalHeadersToAppend.put(keyConfig, config.getString(keyConfig))
                            }
                        }
                    }
                    copyHeaders(repsonseJson, headersLogEvent, finalHeadersToAppend)
                    if (iView != null) {
                        val iViewKeys = iView.keys()
                        while (iViewKeys.hasNext()) {
                            val keyIView = iViewKeys.next()
                            // fcr is left out of the headers.
                            if (keyIView == "fcr") {
                                continue
                            }
                            val headerKey = Utility.getMultiAdHeaderKey(keyIView)
                            if (!TextUtils.isEmpty(headerKey)) {
                                headersLogEvent[headerKey] = iView.getString(keyIView)
                                finalHeadersToAppend.put(headerKey, iView.getString(keyIView))
                            } else {
                                headersLogEvent[keyIView] = iView.getString(keyIView)
                                finalHeadersToAppend.put(keyIView, iView.getString(keyIView))
                            }
                        }
                    }
                    if (vradExt != null) {
                        val iterator = vradExt.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val headerKey = Utility.getMultiAdHeaderKey(key)
                            if (!TextUtils.isEmpty(headerKey)) {
                                headersLogEvent[headerKey] = vradExt.getString(key)
                                finalHeadersToAppend.put(headerKey, vradExt.getString(key))
                            } else {
                                headersLogEvent[key] = vradExt.getString(key)
                                finalHeadersToAppend.put(key, vradExt.getString(key))
                            }
                        }
                    }
                    // loc and the VCE value come from the stored ad spot config; both must be
                    // strings, or the cast throws and the catch below logs it.
                    val latestAdConfig = AdConfigHelper.fetchConfig(
                        context!!, adView?.adSpotId, packageName2 ?: ""
                    )
                    val ccbConfig = JSONObject(latestAdConfig)
                    if (ccbConfig.has("config")) {
                        val configResponse =
                            ccbConfig["config"] as JSONObject
                        if (configResponse.has("loc")) {
                            val loc = configResponse["loc"]
                            headersLogEvent["loc"] = loc as String
                            finalHeadersToAppend.put("loc", loc)
                        } else {
                            MercLogger.logDebug("LOC is not present in ad config")
                        }
                        if (configResponse.has(f_2.JIO_VCE.responseHeader)) {
                            val vce =
                                configResponse[f_2.JIO_VCE.responseHeader]
                            headersLogEvent[f_2.JIO_VCE.responseHeader] =
                                vce as String
                            finalHeadersToAppend.put(
                                f_2.JIO_VCE.responseHeader,
                                vce
                            )
                        }
                    }
                    // The block header of the previous response, if any, is carried into the new
                    // headers.
                    if (responseHeaders?.containsKey(f_2.Jio_BLOCK.responseHeader) == true) {
                        headersLogEvent[f_2.Jio_BLOCK.responseHeader] =
                            responseHeaders!![f_2.Jio_BLOCK.responseHeader]!!
                        finalHeadersToAppend.put(
                            f_2.Jio_BLOCK.responseHeader,
                            responseHeaders?.get(f_2.Jio_BLOCK.responseHeader)
                        )
                    }
                    // The data header holds the whole merged JSON as text, so lookups inside the
                    // data header see every merged key.
                    headersLogEvent[f_2.JIO_DATA.responseHeader] =
                        finalHeadersToAppend.toString()
                    MercLogger
                        .logQuiet("Ad headers for " + adView?.adSpotId + ": " + headersLogEvent)
                    MercLogger.logQuiet("Ad response for " + adView?.adSpotId)
                    MercLogger.logLong(adResponse)
                } catch (e: JSONException) {
                    // A parse failure is only printed; the headers gathered so far are still used
                    // below.
                    e.printStackTrace()
                    Utility.printStacktrace(e)
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
        // responseHeaders is replaced before handleAdResponse, which reads it through
        // getResponseHeaderValue.
        responseHeaders = headersLogEvent
        handleAdResponse(adResponse, headersLogEvent)
    }

    val adRequestHandler: PresenterHolder?
        get() = vastAdController

    /**
     * Adds one to sh in the local sequence record after an ad shows. Example: with no record yet,
     * it starts from {sl:0, sk:0, sh:0, ...} and stores sh 1. Errors are dropped silently.
     */
    fun incrementAdSequence() {
        try {
            context?.run ctx@{
                adView?.run {
                    var adSpotSequence = PrefsHelper.getPref(this@ctx, Context.MODE_PRIVATE, "ad_seq_and_blk_pref", "adspotSequenceLocal_" + adSpotId, "") as String
                    if (TextUtils.isEmpty(adSpotSequence)) {
                        adSpotSequence = "" + "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
                    }
                    val adSpotSequenceJson = JSONObject(adSpotSequence)
                    val sh = adSpotSequenceJson.optInt("sh")
                    adSpotSequenceJson.put("sh", sh + 1)
                    PrefsHelper.putString(
                        this@ctx,
                        Context.MODE_PRIVATE,
                        "ad_seq_and_blk_pref",
                        "adspotSequenceLocal_" + adSpotId,
                        adSpotSequenceJson.toString()
                    )
                    MercLogger.logDebug("$adSpotId: local Ad sequence value after increment $adSpotSequenceJson")
                }
            }

            } catch (exception: Exception) {

        }
    }

    /**
     * Plays the audio ad only when the music stream volume is above 0; at 0 a rendition error is
     * reported. && binds tighter than ||, so the condition holds for instream audio with context
     * and view set, or for any interstitial view.
     */
    fun startInstreamAudio() {
        if (context != null && adView != null && adView?.adType != null && adView?.adType == JioAdView.a.INSTREAM_AUDIO ||
            adView!!.adType == JioAdView.a.INTERSTITIAL
        ) {
            MercLogger.logQuiet("Loading instream audio ad")
            val manager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val liveVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
            MercLogger.logDebug("current device Volume: $liveVolume")
            if (liveVolume > 0) {
                audioRenderer?.play()
            } else {
                MercLogger
                    .logError("device volume is zero.So can't show audio ad")
                val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
                error.i("Device volume is zero so can not show Audio Ad")
                adController?.reportError(
                    error,
                    false,
                    ContactDetails.Priority.HIGH,
                    getAdId(),
                    "showInstreamAudioAd",
                    "JioAdViewController"
                )
            }
        }
    }

    /**
     * Makes the view and its parent visible; the parent must be a ViewGroup. A native response
     * whose ad type does not match only starts viewability. For a matching native video, the media
     * layout is shown and the video starts after the main image's seconds, or at once.
     */
    fun showAdView(startViewableTimer: Boolean) {
        (adView?.parent as ViewGroup).visibility = View.VISIBLE
        adView?.visibility = View.VISIBLE

        if (adListener2 != null && !adListener2!!.matchesAdType(adView?.adType)) {
            MercLogger
                .logQuiet(adView?.adSpotId + ": Native Custom elements rendition successful")
            adController?.isDisplayed = false
            checkViewability()
            if (startViewableTimer) {
                adController?.startViewableTimer()
            }
            return
        }
        if (adListener2 != null && adListener2!!.matchesAdType(adView?.adType)) {
            adView?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            adContainer = adView?.findViewWithTag<ViewGroup?>(
                NativeAdHandler.NativeViewIds.mediaLayoutId
            )
            nativeVideoView?.parentContainer = adContainer
            if (adContainer != null) {
                adContainer?.visibility = View.VISIBLE
                // Example: main image header 5 shows the image for 5 s, then
                // showVideoAdsAfterDelay runs.
                adCount =
                    getResponseHeaderInt(f_2.Jio_MAIN_IMAGE)
                MercLogger
                    .logQuiet(adView?.adSpotId + ": Native Video Custom ad rendition successful")
                adController?.startViewableTimer()
                MercLogger
                    .logDebug("adType is Native video and X-Jio-MainImage value= $adCount")
                // An empty media layout means the image is not there, so the video starts at once.
                if (adContainer!!.childCount == 0) {
                    MercLogger.logDebug("Image not loaded, changing delay to 0")
                    adCount = 0
                }
                if (adCount > 0) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ showVideoAdsAfterDelay(this@AdViewController) }, (adCount * 1000).toLong())
                    adController?.isDisplayed = false
                    checkViewability()
                } else {
                    adController?.isDisplayed = false
                    checkViewability()
                    MercLogger.logDebug("defaultImageTime is less then or equal to 0")
                    // dynamicDisplayFlag records the show request; showNativeVideoAd shows only
                    // once the video is also prepared, and setVideoPrepared calls it again then.
                    dynamicDisplayFlag = true
                    showNativeVideoAd()
                }
            }
        }
    }

    /**
     * True when validateAdSpot passes and the ad spot id is not blank; a blank id is reported as a
     * missing parameter. Any exception is reported as an unknown error and gives false.
     */
    fun validateInput(): Boolean {
        var valid = false
        try {
            MercLogger.logQuiet((if (adView?.adSpotId != null) adView?.adSpotId else "null") + ": init() for ad request")
            if (validateAdSpot()) {
                if (TextUtils.isEmpty(adView?.adSpotId)) {
                    MercLogger.logError("AdSpot id is blank")
                    adController?.updateStatus(JioAdView.b.FAILED)
                    val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_MANDATORY_PARAM_MISSING)
                    error.i("AdSpot Id not set")
                    adController?.reportError(error, false, null, null, null, null)
                } else {
                    valid = true
                }
            }
        } catch (e: Exception) {
            MercLogger.logError(Utility.printStacktrace(e))
            adController?.updateStatus(JioAdView.b.FAILED)
            val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_UNKNOWN)
            error.i("JioAdViewController failed." + e.message)
            adController?.reportError(
                error,
                true,
                ContactDetails.Priority.LOW,
                getAdId(),
                "validateInput",
                "JioAdViewController"
            )
        }
        return valid
    }

    val isPgmSelected: Boolean
        get() =// This means that pgm artifact was being used and it has selected the pgm ad
            isCachingEnabled

    /**
     * Chooses how the request is served. In multi-ad mode a refresh goes through loadWithThrottle,
     * while a first request serves the stored ad when one is present. Without multi-ad the request
     * goes out directly. ccbValue and adUnitId are refreshed first because both paths read them.
     */
    fun startAdRequest(isAutoRefresh: Boolean, adRequestParams: AdRequestParams, userUnit: String?) {
        ccbValue = Utility.getCcbValue(context, adView?.adSpotId)
        adUnitId = userUnit
        if (multiAdEnabled) {
            if (isAutoRefresh) {
                loadWithThrottle(adRequestParams, userUnit)
            } else {
                val isAdPresentinSp = AdConfigHelper.isAdPresentInSp(adRequestParams.adspotId)
                MercLogger.logDebug(adRequestParams.adspotId + " :check if ad Present In Sp = " + isAdPresentinSp)
                if (isAdPresentinSp) {
                    this.loadLocalAd(true)
                } else {
                    this.loadWithThrottle(adRequestParams, userUnit)
                }
            }
        } else {
            makeAdRequest(multiAdEnabled, adRequestParams, userUnit, null)
        }
    }



    /**
     * Handles a click. For instream video the URL comes from the current track of the pod, else
     * from the VAST controller's first click-through. A click marks the ad clicked and calls
     * cancelAdPodTimer; errors, such as vastAdController not being a VastAdController, are
     * swallowed.
     */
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
                    // Example: track 1 in a list of 3 reads position 2 of entry 1; a list of 1
                    // falls back to the controller's URL.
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
            if (clickUrl != null && vastController != null) {
                vastController.handleClickThrough(context, clickUrl, ccb, trackNumber)
                adController?.setClicked(true)

                cancelAdPodTimer()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Gives the interstitial view what its type needs: the HTML markup, with the web view attached
     * when there is an impression header, the native handler, the video layouts, or audio
     * playback.
     */
    fun showInterstitial() {
        notifyListener()
        when (adEventListener) {
            InterstitialAdView.InterstitialType.STATIC -> {
                if (!TextUtils.isEmpty(getResponseHeaderValue(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_IM))) {
                    webView?.let { wv ->
                        JioWebViewControllerContainer.getInstance()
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

    /**
     * Sends the request through a new CdnRequestSender; the isCached argument is the multi-ad
     * flag, forced true for PRISM. On success the body and headers are stored and
     * handleMultiAdResponse decides. On error a multi-ad request falls back to the backup ad and a
     * single request reports a network error.
     */
    fun makeAdRequest(
        isCached: Boolean,
        adModel: AdRequestParams,
        userAgent: String?,
        adTag: String?
    ) {
        MercLogger.logDebug("inside makeAdRequest.isMultiAdEnabled : " + isCached)
        val ctx = this@AdViewController.context
        // Without a context, or with a destroyed controller, the request fails at once as an
        // unknown error.
        if (ctx == null || adController?.isDestroyed() == true) {
            val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_UNKNOWN)
            adError.i("Ad failed to load: Unknown Error")
            adController?.reportError(
                adError,
                true,
                ContactDetails.Priority.HIGH,
                getAdId(),
                "makeAdRequest:onError",
                "JioAdViewController"
            )
            return
        }
        var multiAdEnabled = isCached
        this@AdViewController.imageLoader = CdnRequestSender(ctx)

        adController?.onAdRequestStarted()

        if (this@AdViewController.adType == JioAdView.a.PRISM) {
            multiAdEnabled = true
        }

        imageLoader?.sendAdRequest(multiAdEnabled, adModel,
            object : ConfigListener {
                override fun onConfigUpdate(data: String?, headers: Map<String, String>?) {
                    val controller = adController
                    if (controller == null || controller.isDestroyed()) {
                        MercLogger.logDebug("JioAdView object already destroyed in onSuccess adrequest")
                        resetAdState(this@AdViewController)
                        return
                    }

                    this@AdViewController.releaseTracker()

                    MercLogger.logQuiet(
                        "Response headers for " + adView?.adSpotId + ": " + headers
                    )
                    MercLogger.logQuiet("Ad response for " + adView?.adSpotId)
                    MercLogger.logLong(data)

                    // A PRISM retry (retryCount 1) with a cue model loaded drops the response.
                    if (adType == JioAdView.a.PRISM && getAdModel() != null) {
                        if (adModel.retryCount == 1) return
                    }

                    // Body and headers must be stored before handleMultiAdResponse, which reads
                    // adMarkup and responseHeaders.
                    this@AdViewController.setAdResponse(data)
                    this@AdViewController.setResponseHeaders(headers)
                    adView?.headers = headers

                    this@AdViewController.handleMultiAdResponse(adModel)
                }

                override fun onConfigChanged(code: Int, error: Any?) {
                    val controller = adController
                    if (controller == null || controller.isDestroyed()) {
                        MercLogger.logDebug("JioAdView object already destroyed in onerror of adrequest")
                        resetAdState(this@AdViewController)
                        return
                    }

                    if (multiAdEnabled) {
                        MercLogger.logDebug("Error while getting multi ad response so trying backup ad.Error: $error")
                        this@AdViewController.loadLocalAd(false)
                    } else {
                        MercLogger.logDebug("onError for: " + adView?.adSpotId)

                        val currentController = adController
                        if (currentController != null && !currentController.isDestroyed()) {
                            this@AdViewController.releaseTracker()

                            Handler(Looper.getMainLooper()).post {
                                adView?.removeAllViews()
                            }
                            val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_NETWORK_ERROR)
                            adError.i("Ad failed to load: $code-$error")

                            adController?.reportError(
                                adError,
                                true,
                                ContactDetails.Priority.HIGH,
                                getAdId(),
                                "makeAdRequest:onError",
                                "JioAdViewController"
                            )
                        } else {
                            MercLogger.logDebug("JioAdView object already destroyed")
                        }
                    }
                    // On error the headers still belong to the previous response, so its sequence
                    // header is stored again.
                    this@AdViewController.storeAdSequence(
                        this@AdViewController.getResponseHeaderValue(
                            com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_AD_SEQUENCING_CONFIG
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

    /**
     * The native handler's title for custom native, the renderer callback's CTA text for instream
     * video, else null.
     */
    val ctaText: String?
        get() {
            var ctaText: String? = null
            if (adType == JioAdView.a.CUSTOM_NATIVE) {
                ctaText = backupPresenter?.adTitle
            } else if (adType == JioAdView.a.INSTREAM_VIDEO) {
                ctaText = nativeVideoView?.adCtaText
            }
            return ctaText
        }

    /**
     * Returns adListener2, the native response, not adMeta.
     */
    fun getAdMetadata(): NativeAdData? {
        return adListener2
    }

    /**
     * Applies the server's sequence rules, the header record, to the local counters. Blocking
     * applies only once the local show count sh reaches the header's sh, and at equality the time
     * block sl is set to now plus the header's sl minutes. When nothing blocks, the local counters
     * reset to 0.
     */
    fun isAdRequestBlocked(ctx: Context): Boolean {
        try {
            val prefs = PrefsHelper
            val key = "adspotSequenceHeader_" + adView!!.adSpotId
            val headerParamsJsonString = prefs.getPref(ctx, 0, "ad_seq_and_blk_pref", key, "") as String
            if (!TextUtils.isEmpty(headerParamsJsonString)) {
                val headerParamsJson = JSONObject(headerParamsJsonString)
                val keyLocal = "adspotSequenceLocal_" + adView!!.adSpotId
                var localParamsJsonString = prefs.getPref(ctx, 0, "ad_seq_and_blk_pref", keyLocal, "") as String
                if (TextUtils.isEmpty(localParamsJsonString)) {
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
                // Example: header {sh:2, sk:0, sl:10} with local sh 2 sets sl to now + 600,000 ms.
                // Skipping is off and the block runs, so sh becomes 3 and the request is blocked.
                // Once sl has passed, the counters reset to 0.
                if (localShowAdCounter >= headerShowAdCounter) {
                    if (headerShowAdCounter == localShowAdCounter) {
                        localAdSkipTimeInterval =
                            System.currentTimeMillis() + (headerAdSkipTimeInterval * 60 * 1000).toLong()
                        localParamsJson.put("sl", localAdSkipTimeInterval)
                    }
                    val isTimeBasedSkipEnabled = headerAdSkipTimeInterval > 0
                    val isRequestSkipEnabled = headerAdRequestSkipCounter > 0
                    if (!isRequestSkipEnabled && isRequestBlocked(localParamsJson)) {
                        localParamsJson.put("sh", localShowAdCounter + 1)
                        storeAdSequence(localParamsJson.toString(), false)
                        val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_REQUEST_BLOCKED)
                        adError.i("Ad request blocked for " + Utility.getTime(localAdSkipTimeInterval - System.currentTimeMillis()))
                        adController?.reportError(
                            adError,
                            false,
                            ContactDetails.Priority.HIGH,
                            "",
                            "isAdRequestBlock",
                            "JioAdViewController"
                        )
                        return true
                    } else if (!isTimeBasedSkipEnabled && tryConsumeSkip(localParamsJson, headerParamsJson)) {
                        // No time block: each allowed skip blocks one request. Example: header
                        // {sh:1, sk:2, sl:0} with local sh 1 and sk 0 blocks twice, raising sk to
                        // 1 and then 2. The third call finds 3 > 2 and resets the counters.
                        val requestsToSkipCount = headerAdRequestSkipCounter - localAdRequestSkipCounter
                        MercLogger.logError("Cache ad request blocked for $requestsToSkipCount request")
                        val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_REQUEST_BLOCKED)
                        adError.i("Ad request request blocked for $requestsToSkipCount request")
                        adController?.reportError(
                            adError,
                            false,
                            ContactDetails.Priority.HIGH,
                            "",
                            "isAdRequestBlock",
                            "JioAdViewController"
                        )
                        return true
                    } else if (tryConsumeSkip(localParamsJson, headerParamsJson)) {
                        // Both limits set: a skip is consumed on each call, but the request is
                        // blocked only while the time block runs; otherwise the counters reset
                        // below.
                        if (isRequestBlocked(localParamsJson)) {
                            val adError = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_REQUEST_BLOCKED)
                            adError.i("Ad request blocked for " + Utility.getTime(localAdSkipTimeInterval - System.currentTimeMillis()))
                            adController?.reportError(
                                adError,
                                false,
                                ContactDetails.Priority.HIGH,
                                "",
                                "isAdRequestBlock",
                                "JioAdViewController"
                            )
                            return true
                        }
                    }

                    localParamsJson.put("sk", 0)
                    localParamsJson.put("sh", 0)
                    localParamsJson.put("sl", 0)
                    storeAdSequence(localParamsJson.toString(), false)
                }
            }
        } catch (ex: Exception) {
            // Any exception lets the request through.
            MercLogger.logError(Utility.printStacktrace(ex))
        }
        return false
    }

    fun loadLocalAd(isMultiAdEnabled: Boolean) {
        try {
            // Each call shuts down the previous executor, creates a new single-thread executor and
            // replaces the reference.
            executor?.shutdown()
            executor = Executors.newSingleThreadExecutor()
            val runnable = Runnable {
                retrieveLocalAd(this, isMultiAdEnabled)
            }
            executor!!.submit(runnable)
        } catch (e: Exception) {
            MercLogger.logError(adView?.adSpotId + ": " + "exception while retrieving local ad: " + e.message)
            handleAdResponse(null, HashMap())
        }
    }






  private var adHelper: AdHelper? = null




  /**
   * Creates a new native renderer and starts loading the ad for the current ad type.
   */
  fun loadAd() {
    // The previous ad's renderer becomes the active one before a new renderer replaces it.
    secondaryRenderer?.let {
      activeRenderer = it
    }
    val localContext = context

    val adImpl = backupPresenter
    val view = adView
    // adController must be set, or the !! throws.
    val adController1 = adController!!

    // Callback the renderer calls: attachView places the built native view, and showText reports a
    // render failure.
    val callback: SearchListener = object : SearchListener {
        override fun attachView(nativeAdView: ViewGroup?) {
            // != false treats a null controller as destroyed.
            if (adController?.isDestroyed() != false) return

            // Infeed, content stream and dynamic display are placed only when isReady (isActive)
            // is true or the ad source type is 0.
            if((adType==JioAdView.a.INFEED ||adType==JioAdView.a.CONTENT_STREAM||adType==JioAdView.a.DYNAMIC_DISPLAY)
                && (isReady || adController?.getAdSourceType() == 0)){

                // A native video that is playing is not replaced.
                if(getNativeVideoView()!=null){
                    if(getNativeVideoView()==null) return
                    if(getNativeVideoView()!!.isAdPlaying()) return
                }
                adView?.removeAllViews();
                var finalAdSize: IntArray? = null
                // Dynamic display takes the largest standard size that fits the parent, starting
                // at 970x250; the other types take getAdSize.
                if(adType!=JioAdView.a.DYNAMIC_DISPLAY){
                    finalAdSize = getAdSize()
                }
                else {
                    MercLogger.logDebug("Ad type is dynamic so considering getContainerSize()")
                    finalAdSize =
                        findFittingDisplaySize(com.galsavik.jioads.util.JioAdConstants.DynamicAdSize.SIZE_970x250.dynamicSize)
                    //If the sdk does not find an appropriate size, then return error to client.
                    if(finalAdSize==null){
                        val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
                        error.i("Wrong Ad size received")
                        if (isAdTypeSupported() && adController != null) {
                            if (adController!!.shouldNotifyViewDirectly()) {
                                adView?.setJioAdError(error, false)
                            } else {

                                adController?.handleAdError(
                                    error,
                                    false,
                                    ContactDetails.Priority.HIGH,
                                    getAdId(),
                                    "showNativeOrDynamicAd",
                                    "JioAdViewController"
                                )
                            }
                        } else {
                            adController?.handleAdError(
                                error,
                                false,
                                ContactDetails.Priority.HIGH,
                                getAdId(),
                                "showNativeOrDynamicAd",
                                "JioAdViewController"
                            )
                        }
                        return
                    }
                }
                val params = RelativeLayout.LayoutParams(finalAdSize!![0], finalAdSize[1])
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                // A native view of the ad view's own class is not added.
                if (nativeAdView !is JioAdView) adView?.addView(nativeAdView, params)

                // Image-only native ads are reported rendered when the view and the ad view's
                // parent exist; otherwise a container error is reported.
                if ((adType==JioAdView.a.INFEED || adType==JioAdView.a.CONTENT_STREAM|| adType==JioAdView.a.DYNAMIC_DISPLAY) && adMetadata != null&&!adMetadata!!.isNativeVideo(adView?.getAdType())) {

                    if (nativeAdView != null && adView?.getParent() != null) {


                        if (adType==JioAdView.a.INFEED) {
                            MercLogger.logInfo(adView?.getAdSpotId() + ": Native In-feed ad rendition successful")
                        } else if (adType==JioAdView.a.CONTENT_STREAM) {
                            MercLogger.logInfo(
                                (adView?.getAdSpotId() + ":  Native Content Stream elements rendition successful")
                            )
                        } else {
                            MercLogger.logInfo(adView?.getAdSpotId() + ": Native Dynamic Display ad rendition successful")
                        }
                        adView?.setVisibility(View.VISIBLE)
                        adController?.setRenderPending(false)
                        checkViewability()
                        adController?.onAdRendered()
                        return
                    }
                    MercLogger.logError(adView?.getAdSpotId() + ": Native ad container is not valid")
                    val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
                    error.i("Passed Native ad container is not valid")
                    if (isAdTypeSupported() && adController != null) {
                        if (adController!!.shouldNotifyViewDirectly()) {
                            adView?.setJioAdError(error, false)
                        } else {

                            adController?.handleAdError(
                                error,
                                false,
                                ContactDetails.Priority.HIGH,
                                getAdId(),
                                "showNativeOrDynamicAd",
                                "JioAdViewController"
                            )
                        }
                    } else {
                        adController?.handleAdError(
                            error,
                            false,
                            ContactDetails.Priority.HIGH,
                            getAdId(),
                            "showNativeOrDynamicAd",
                            "JioAdViewController"
                        )
                    }
                    return
                }
                // Native video ads for content stream and dynamic display show the main image first
                if (adMetadata != null&&adMetadata!!.isNativeVideo(adView?.getAdType())&&(adType==JioAdView.a.CONTENT_STREAM|| adType==JioAdView.a.DYNAMIC_DISPLAY)) {
                  adView?.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
                    MercLogger.logDebug("adType is Native video")
                    containerView = nativeAdView?.findViewWithTag<ViewGroup>(NativeAdHandler.NativeViewIds.mediaLayoutId)

                    getNativeVideoView()?.setParentContainer(containerView)
                    // Example: main image header 3 posts the video start 3000 ms later; 0, or an
                    // empty media layout, starts it now.
                    if (containerView != null) {
                        containerView!!.visibility = View.VISIBLE
                        videoDuration = getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_MAIN_IMAGE)
                        adController?.onAdRendered()
                        MercLogger.logDebug("adType is Native video and X-Jio-MainImage value= $videoDuration")

                        if (containerView?.childCount == 0) {
                            MercLogger.logDebug("Image not loaded, changing delay to 0")
                            videoDuration = 0
                        }

                        if (videoDuration > 0) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                MercLogger.logDebug("Showing video ads after $videoDuration seconds")
                                isActive = true
                                showNativeVideoAd()
                            }, (videoDuration * 1000).toLong())
                            adController?.setRenderPending(false)
                            checkViewability()
                        } else {
                            adController?.setRenderPending(false)
                            checkViewability()
                            MercLogger.logDebug("defaultImageTime is less then or equal to 0")
                            isActive = true
                            showNativeVideoAd()

                        }
                    } else {
                        // No media layout: the ad is reported rendered as an image ad.
                        MercLogger.logDebug("Media layout is null so calling adRender()")
                        adView?.setVisibility(View.VISIBLE)
                        adController?.setRenderPending(false)
                        checkViewability()
                        adController?.onAdRendered()
                    }
                }
            } else if (adView?.getAdType() == JioAdView.a.CUSTOM_NATIVE) {
                    // Custom native: the publisher's container replaces the current child, with
                    // the fade animation when refresh animation is on and a child exists.
                    if (getNativeVideoView() != null) {
                        if (getNativeVideoView() == null) return
                        if (getNativeVideoView()!!.isAdPlaying()) return
                    }
                    var currentAdView: View? = null
                    if (adView!!.getChildCount() > 0) {
                        currentAdView = adView!!.getChildAt(0)
                    }
                    val additionalAdView = adController!!.getCustomContainer()
                    if (adController != null && additionalAdView != null) {
                        additionalAdView.visibility = View.VISIBLE
                        if (currentAdView != null && adController!!.isRefreshAnimationEnabled()) {
                            MercLogger.logDebug(adView!!.getAdSpotId() + ": refresh animation enabled")
                            switchAdView(currentAdView, additionalAdView)
                        } else {
                            MercLogger.logDebug("else of isRefreshAnimationEnabled")
                            adView!!.removeAllViews()
                            adView!!.addView(additionalAdView)
                            applyVisibility(true)
                        }
                    }
                } else {
                    MercLogger.logError("wrong adType")
                }
            }


        // Render failure: for ad source 0 the message names the ad type; otherwise adContent is
        // the message.
        override fun showText(adContent : String?) {
            if (adController?.isDestroyed() != false) return
            MercLogger.logDebug(adView?.getAdSpotId() + ": onAttachFailed : "+adContent)
            adView?.setAdState(JioAdView.b.FAILED)

            val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR)
            if (adType == JioAdView.a.INFEED && adController?.getAdSourceType() == 0) {
                error.i("Error in rendering native infeed Ad." + adContent)
            } else if (adType == JioAdView.a.CONTENT_STREAM && adController?.getAdSourceType() == 0) {
                error.i("Error in rendering native content stream Ad." + adContent)
            } else if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController?.getAdSourceType() == 0) {
                error.i("Error in rendering Display Ad." + adContent)
            } else if (adContent != null && !TextUtils.isEmpty(adContent)) {
                error.i(adContent)
            } else {
                error.i("Error in rendering custom native Ad." + adContent)
            }

            if (isAdTypeSupported() && adController != null) {
                if (adController!!.shouldNotifyViewDirectly()) {
                    adView?.setJioAdError(error, false)
                    return
                }
            }
            // Dynamic display marks the failure on the view before adController reports the error.
            if (adType == JioAdView.a.DYNAMIC_DISPLAY){
                adView?.setisOnAdFailedToLoad(true)
            }
            adController?.handleAdError(error, true, ContactDetails.Priority.HIGH, getAdId(), "showNativeOrDynamicAd:onAttachFailed", "JioAdViewController");
        }
    }

    // Built after the callback so the callback can be passed in; ad type and source type then
    // choose the load call.
    secondaryRenderer = AdRenderer(
      localContext,
      adImpl,
      view,
      adController1,
      callback
    )
    if ((adType == JioAdView.a.INFEED) && adController?.getAdSourceType() == 0) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading In-feed Ad")
      secondaryRenderer?.loadInfeedAd()
    } else if ((adType == JioAdView.a.CONTENT_STREAM) && adController?.getAdSourceType() == 0) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading Content Stream Ad")
      secondaryRenderer?.loadContentStreamAd()
    } else if ((adType == JioAdView.a.DYNAMIC_DISPLAY) && adController?.getAdSourceType() == 0) {
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading Native Dynamic Display Ad")
      secondaryRenderer?.loadDynamicDisplayAd()
    }
    else if ((adController != null && secondaryRenderer != null)) {
      // Any other case loads as custom native: the publisher container is hidden while loading and
      // must be set, or the !! throws.
      MercLogger.logInfo(adView?.getAdSpotId() + ": Loading Custom Native Ad")
      adController!!.getCustomContainer()!!.visibility = View.INVISIBLE
      secondaryRenderer!!.loadCustomNativeAd(adController!!.getCustomContainer())
    }
  }


  /**
   * Interstitials always count as visible.
   */
  fun isAdVisible(adView: JioAdView): Boolean {
    return if (adView.getAdType() == JioAdView.a.INTERSTITIAL) {
      true
    } else Utility.checkVisibility(adView, 50) //check if 50% visible
  }

  /**
   * For a custom native ad that is not a native video, checks that the requested size is among the available sizes.
   */
  fun isSizeAvailable(): Boolean {
    try {
      if (adView?.getAdType() == JioAdView.a.CUSTOM_NATIVE) {
      val  isMarkupPresent =      adListener2?.isNativeVideo(adView?.getAdType())
        if(isMarkupPresent==false){
          val adControllerList = adController?.getCustomAdSize()
          if (adControllerList != null) {
            MercLogger.logDebug(adView?.getAdSpotId() + ": checking if specified size available")


            val sizeCheck: JSONObject? = adListener2?.getAvailableSizes()
            val stringBuilder = StringBuilder()
            // Example: custom size [300, 250] looks for the key "300x250". No sizes object gives
            // false, and an exception gives true.
            val form = stringBuilder.append(adControllerList[0].toString()).append("x")
              .append(adControllerList[1]).toString()
            if(sizeCheck==null) return false
            if(!sizeCheck.has(form)) {
              MercLogger.logDebug(adView?.getAdSpotId() + ": size " + form + " not available")
              return false
            }
          }
        }
      }
    }


    catch (ignored: Exception) {
    }

    return true
  }

  fun isVideoReady() : Boolean {
    return nativeVideoView?.isPrepared() ?: false
  }

  /**
   * Returns audioAdRenderer, which setAudioRenderer sets, not audioRenderer.
   */
  fun getAdConfig(): AudioAdRenderer? {
      return audioAdRenderer
  }


/**
 * Manages Jio ads shown in a JioAdView instance.
 *
 * @property context Context used for resources and device checks.
 * @property adView JioAdView instance associated with this controller.
 */
    @JvmField var adContainer: ViewGroup? = null

    /**
     * Preferred over renderer by processMediationResponse when it is set.
     */
    @JvmField var mRenderer: AdCallback? = null
    /**
     * Read by showNativeVideoAd for the publisher's container and the final show call.
     */
    @JvmField var mSecondaryRenderer: AdRenderer? = null
    @JvmField var mAdListener2: NativeAdData? = null
    /**
     * Passed with adWidth to start a VIDEO interstitial.
     */
    @JvmField var maxRetries = 0
    @JvmField var mAdCount = 0
    /**
     * Returned by isReady. It is set when the native video's image time ends, and by
     * processMediationResponse for native mediation.
     */
    @JvmField var isActive = false
    /**
     * Listener that prepareVastAd's audio path sets up NativeAdHandler2 with; getAdPodData returns
     * it.
     */
    @JvmField var adListener: AdListener2? = null
    /**
     * True for a video mediation ad, false for HTML mediation or none; SlotFileListener also sets
     * it.
     */
    @JvmField var isLoading2 = false
    /**
     * Mediation array from the mediation header, set by parseMediaArray and given to the VAST
     * handler by setVastAdOffset.
     */
    @JvmField var adArray: JSONArray? = null

    /**
     * Headers of the current response; the header getters read it and return a default when it is
     * null.
     */
    @JvmField var responseHeaders: Map<String, String>? = null
    /**
     * True once the native video is prepared; cleared after it shows.
     */
    @JvmField var isLoading = false
    /**
     * True once the native video show was asked for; together with isLoading it gates
     * showNativeVideoAd.
     */
    @JvmField var dynamicDisplayFlag = false
    /**
     * Interstitial type picked by loadInterstitialAd; showInterstitial and isAudioAd switch on it.
     */
    @JvmField var adEventListener: InterstitialAdView.InterstitialType? = null
    /**
     * Parsed ad of the current response: a VastModel for VAST, the markup text for HTML, or
     * another object. Readers check or cast its type.
     */
    @JvmField var vastModel: Any? = null
    /**
     * Handler of the current VAST or native video ad; its class differs by path, so each reader
     * casts it.
     */
    @JvmField var vastAdController: PresenterHolder? = null
    @JvmField var mAdHandler: AdEventListener? = null
    /**
     * Shared state and callbacks of the ad view. It is null after onDestroy, which every callback
     * checks.
     */
    @JvmField var adController: AdController? = null
    /**
     * Callback that plays VAST video; a looping pod keeps it across ads.
     */
    @JvmField var nativeVideoView: AdListenerCallback? = null
    /**
     * Maps an ad id to its cached file path; isVideoCached, processVideoAd and onMediaCached fill
     * it.
     */
    @JvmField var cachedFilePaths: HashMap<String, String>? = null
    /**
     * Pod timer from startPodTimer.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    /**
     * Set by proceedWithAdRequest when the ad spot config enables multi-ad; it changes how
     * responses are parsed and served.
     */
    @JvmField var multiAdEnabled = false
    @JvmField var adDrawable: Drawable? = null
    /**
     * Body of the last response, set by setAdResponse.
     */
    @JvmField var adMarkup: String? = null
    @JvmField var executorService: ExecutorService? = null
    @JvmField var inAnimation: Animation? = null
    /**
     * Fade-out loaded once by switchAdView.
     */
    @JvmField var outAnimation: Animation? = null
    /**
     * Counted up on each tick of startVastPodTimer.
     */
    @JvmField var mAdIndex = 0

    /**
     * Acts only when the view's V1 is true and headers exist. A native mediation entry sets
     * isActive and sends the trimmed body as response type 0. Other mediation entries are 1 when
     * video, else 2. Returns true when a mediation header was handled, so handleAdResponse stops.
     */
    fun processMediationResponse(responseHeaders: Map<String, String>?): Boolean {
        if (adView?.V1() == true && responseHeaders!=null) {
            // if incoming ad is a mediation ad
            isActive =
                responseHeaders[f_2.Jio_ADS_MED.responseHeader]?.let { isNativeMediationType(it) } ?: false
            return if (responseHeaders.containsKey(f_2.Jio_ADS_MED.responseHeader) && isActive) {
                adController?.a(0)
                adController?.i0(JioAdView.b.RECEIVED)
                (mRenderer ?: renderer)?.onAdResponse(adMarkup?.trim { it <= ' ' })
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
                    adController?.a(1)
                } else {
                    MercLogger.logDebug("HTML Mediation Ad")
                    adController?.a(2)
                }
                notifyAdReceived()
                adController?.i0(JioAdView.b.RECEIVED)
                (mRenderer ?: renderer)?.onAdResponse(adMarkup?.trim { it <= ' ' })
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

    /**
     * Same lookup as isVideoMediation, matching native; out of range or bad JSON gives false.
     */
    fun isNativeMediationType(incomingMediationType: String): Boolean {
        try {
            val obj: JSONArray = JSONArray(incomingMediationType)
            if (obj.isNull(adView?.mediationIndexCounter ?: 0)) {
                return false
            } else {
                val dataObj: JSONObject? = obj.getJSONObject(adView?.mediationIndexCounter!!)
                dataObj?.let {
                    if(it.has("network_name") && it.has("type")) {
                        it.getString("network_name")
                        val type: String = it.getString("type")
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
        // Needs the callback, the media container, a prepared video and a show request. Both flags
        // are cleared after showing, so each ad shows once.
        if (nativeVideoView != null && adContainer != null && isLoading && dynamicDisplayFlag) {

            // The callback is detached from any earlier parent before it is added, as a view has
            // one parent.
            val prntLayout = nativeVideoView!!.parent
            if (prntLayout != null) {
                (nativeVideoView!!.parent as ViewGroup).removeView(nativeVideoView)
            }
            adContainer?.removeAllViews()
            adContainer?.addView(nativeVideoView)

            // The publisher's container is used when adController and the renderer give one; else
            // the packaged native video layout found by name.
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
            // When adController's l() is true, the close icon appears 300 ms later.
            if (adController?.l() == true) {
                Handler(Looper.getMainLooper()).postDelayed({
                    this.adView?.showOrHideCloseIconView(
                        View.VISIBLE
                    )
                }, 300)
            }

            isLoading = false
            dynamicDisplayFlag = false
            mSecondaryRenderer?.show()
        } else if (isAdTypeSupported() && (getVastUrls() == null || getVastUrls()?.isEmpty() == true)) {
            // Not shown, and a supported native response with no VAST URLs: the view's y2 is
            // called.
            adView?.y2()
        }
    }

    /**
     * Blocked while the stored sl lies ahead. Example: sl 1,060,000 at now 1,000,000 blocks; sl 0
     * never does.
     */
    fun isRequestBlocked(adSequenceObj: JSONObject): Boolean {
        return try {
            val expiryTime = adSequenceObj.optLong("sl")
            val lastSuccessfulRequestTime = adSequenceObj.optLong("last_adRequest_time")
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

    /**
     * The ad type header as text, or "0" when it is missing.
     */
    fun getAdType() : String? {
        if (responseHeaders != null && responseHeaders!!.containsKey(f_2.Jio_AD_TYPE.responseHeader)) {
            return responseHeaders?.get(f_2.Jio_AD_TYPE.responseHeader)
        }
        return "0"
    }

    fun getNativeVideoView(): AdListenerCallback? {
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
            // Example: allowed sk 2, done 1, sh 4 stores sk 2 and sh 5 and returns true; with done
            // 2 nothing is stored and false is returned.
            if (newTotalSkipDone <= totalAllowedSkip) {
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
        return adEventListener != null && adEventListener == InterstitialAdView.InterstitialType.AUDIO
    }

    /**
     * Counts up mAdIndex on each tick for q0 seconds. At the end, unless adController's n() is
     * true, a streaming view gets its B1 call, while other views are only flagged as closed from
     * VOD.
     */
    fun startVastPodTimer() {
        if (adController != null) {
            mAdIndex = 0
            MercLogger.logDebug("Starting Vast Pod Timer")
            val vastPodExpiry: Long = (adController!!.q0() * 1000).toLong()
            object : CountDownTimer(vastPodExpiry, 1000) {
                override fun onTick(vastPodExpiry: Long) {
                    mAdIndex++
                }

                override fun onFinish() {
                    MercLogger.logDebug("Ad pod time up. Closing All ads")
                    if (adController != null && !adController!!.n()) {
                        if (adView?.videoContentType == com.galsavik.jioads.util.JioAdConstants.StreamType.STREAMING) {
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

    /**
     * Watches a pod for v() seconds. Each tick cancels the timer once the view is PREPARED; at the
     * end a view still REQUESTED or RECEIVED, unless adController's n() is true, is cleaned up.
     */
    fun startPodTimer() {
        MercLogger.logDebug("Inside startPodTimer")
        try {
            if (adController != null && adController!!.v() != null) {
                val podTimeOut: Int? = adController?.v()
                MercLogger.logDebug("PodTimeout considered: "+podTimeOut)
                countDownTimer = object : CountDownTimer(podTimeOut!!.toLong() * 1000, 1000) {
                    override fun onTick(p0: Long) {
                        MercLogger.logDebug("onTick of podTimer")
                        if(adView?.adState == JioAdView.b.PREPARED) {
                            MercLogger.logDebug("Cancelling the pod timer")
                            countDownTimer?.cancel()
                        }
                    }
                    override fun onFinish() {
                        if (adController != null && !adController!!.n()) {
                            if (adView?.adState == JioAdView.b.REQUESTED || adView?.adState == JioAdView.b.RECEIVED) {
                                if (adView?.adState != JioAdView.b.PREPARED) {
                                    MercLogger.logDebug("Calling cleanup from onFinish of pod timer")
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
                                        ContactDetails.Priority.MED,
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

    /**
     * Pixel size for native layouts. Fixed layout params of the view, or else its parent, win.
     * Otherwise infeed uses 728x90 dp on tablets and TV and 320x50 dp elsewhere, content stream
     * 300x250 dp, and other types 0x0. Dynamic display always gets [0, 0].
     */
    fun getAdSize(): IntArray {

        if (adType != JioAdView.a.DYNAMIC_DISPLAY) {
            var adViewWidth: Int
            var adViewHeight: Int
            var layoutParams: ViewGroup.LayoutParams? = null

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
                // One fixed dimension is enough, so the other may hold the negative MATCH_PARENT
                // or WRAP_CONTENT constant.
                adViewWidth = layoutParams!!.width
                adViewHeight = layoutParams.height
            } else if (adType == JioAdView.a.INFEED) {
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

    /**
     * The ad type header passes only 5, 7, 8, 9, 10 and 11: "7" gives 7, and "3", text or a
     * missing header give 0. Other headers return any parsed int, 0 when missing or not numeric.
     */
    fun getResponseHeaderInt(responseHeaderKeys: f_2): Int {
        if (responseHeaderKeys == f_2.Jio_AD_TYPE) {
            if (responseHeaders != null
                && responseHeaders!!.containsKey(f_2.Jio_AD_TYPE.responseHeader)
                && !TextUtils.isEmpty(responseHeaders!![f_2.Jio_AD_TYPE.responseHeader])
            ) {
                try {
                    val intValue = Integer.parseInt(responseHeaders!![f_2.Jio_AD_TYPE.responseHeader]!!)
                    when (intValue) {
                        5, 11, 7, 8, 9, 10 -> return intValue
                        else -> return 0
                    }
                } catch (e: NumberFormatException) {
                    return 0
                }
            }
            return 0
        }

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

    /**
     * The priority streaming header decides when present, "1" meaning true. Otherwise the data
     * header is read: outside multi-ad, the pod or fbk campaigns are searched for an ads entry
     * keyed by the campaign id and its strm; else the top-level strm decides.
     */
    fun isStreamingEnabled(videoCampaignId: String?): Boolean {
        if (responseHeaders == null || responseHeaders!!.isEmpty()) {
            return false
        }
        if (responseHeaders!!.containsKey(f_2.Jio_PRIORITY_STREAMING.responseHeader)) {
            return responseHeaders!![f_2.Jio_PRIORITY_STREAMING.responseHeader] == "1"
        } else if (responseHeaders!!.containsKey(f_2.JIO_DATA.responseHeader)) {
            val jioDataStr =
                responseHeaders!![f_2.JIO_DATA.responseHeader]
            return if (TextUtils.isEmpty(jioDataStr) || TextUtils.isEmpty(videoCampaignId)) {
                false
            } else {
                return try {
                    val jioData = JSONObject(jioDataStr!!)
                    if (!multiAdEnabled && (jioData.has("pod") || jioData.has("fbk"))) {
                        val adUnitObj = if (jioData.has("pod")) {
                            jioData.getJSONObject("pod")
                        } else {
                            jioData.getJSONObject("fbk")
                        }
                        if (adUnitObj.has("cmps")) {
                            val cmpsObj = adUnitObj.getJSONObject("cmps")
                            val keysItr = cmpsObj.keys()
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



    var adPlaybackState: AdTimer? = null
    /**
     * Holds the companion width text from setAudioCompanionContainer; prepareAudioAd parses it.
     */
    var adTag: String? = null
    /**
     * Response callback set by setAdCallback; handleAdResponse passes bodies to it.
     */
    var renderer: AdCallback? = null
    /**
     * Set for a programmatic ad by parseAdResponse, or by setPaused. While true, the image and
     * no-video paths skip the prepared call.
     */
    var isCachingEnabled: Boolean = false
    /**
     * Frame width read by getFrameSize.
     */
    var adIndex2 = 0
    val isViewVisible: Boolean
        get() = if (adContainer != null && adContainer!!.visibility == View.VISIBLE) {
            true
        } else {
            false
        }

    /**
     * Executor of the latest local-ad lookup; loadLocalAd replaces it and onDestroy shuts it down.
     */
    var executor: ExecutorService? = null
    /**
     * Player of the previous native ad, destroyed when a refreshed ad is prepared.
     */
    var activeRenderer: VideoPlayer? = null
    /**
     * Native handler of the current native ad, built by parseAndDownloadAdJson2; the previous one
     * moves to previousNativeAdHandler.
     */
    var backupPresenter: NativeAdHandler? = null
    /**
     * PRISM cue points from the slot file, read by requestAd2 and findAdForTime.
     */
    var adInfo: AdCuePoints? = null

    /** Whether the device is interactive (screen on): only then can the ad be seen. */
    fun isInteractive(): Boolean =
        (context?.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager)?.isInteractive == true

    /**
     * Starts the viewable timer at most once per ad: not while a timer exists, not once the ad has
     * started, not while under half visible. Audio and PRISM never start it, and the screen must
     * be on.
     */
    fun checkViewability() {
        if (adView == null || adController == null || adController?.getViewableTimer() != null || adController?.isAdStarted() == true || !isAdVisible(
                adView!!
            )
        ) {
            return
        }

        if (isInteractive()
            && adView!!.getAdType() != JioAdView.a.INSTREAM_AUDIO
            && adView!!.getAdType() != JioAdView.a.PRISM
        ) {
            adController?.setViewableTime(Utility.getViewableTime(adView!!))
            startViewableTimer()
        }
    }


    /**
     * Retrieves the media URL for a given index.
     *
     * @param index The index of the media item.
     * @return The URL of the media item, or null.
     */
    fun getMediaUrl(index: Int): String? {
        try {
            val mediaList = (vastModel as VastModel).getMediaFiles(context, adView)

            if (mediaList?.isEmpty() != false) return null

            // A true position 9 returns the remote URL. Otherwise the cached path for the ad id is
            // used when present, else the remote URL; an index out of range returns null through
            // the catch.
            val isDownloadEnabled = mediaList[index][9].toString().toBoolean()
            if (isDownloadEnabled) {
                return mediaList[index][0].toString()
            }

            // Check if the media file is cached
            val adId = mediaList[index][2]!!.toString()
            if (cachedFilePaths != null && !TextUtils.isEmpty(cachedFilePaths!![adId])) {
                return cachedFilePaths!![adId]
            }
            return mediaList[index][0].toString()
        } catch (e: Exception) {
            return null
        }
    }

    fun getAdModel(): AdCuePoints? {
        return adInfo
    }


    /**
     * Custom native uses the view's refresh rate, instream video the player's duration; other
     * types 0.
     */
    fun getAdDuration2(): Int {
        return if (adType == JioAdView.a.CUSTOM_NATIVE) {
            if (adView == null) {
                0
            } else {
                adView!!.getRefreshRate()!!
            }
        } else if (adType == JioAdView.a.INSTREAM_VIDEO) {
            MercLogger.logError("getting ad duration from instream class= $nativeVideoView")
            if (nativeVideoView == null) {
                0
            } else {
                nativeVideoView!!.getDuration()!!
            }
        } else {
            0
        }
    }


    /**
     * Builds and returns an AdRequestParams with the necessary parameters for the ad request.
     * @return the built AdRequestParams.
     */
    fun buildAdRequest(): AdRequestParams {
        var trackNumber: Int? = null
        var repeatCount: Int? = null
        // Repeat count and track number are sent only outside multi-ad mode.
        if (!multiAdEnabled) {
            // Result unused here; the count is read again for the request below
            adController?.getAdCount()

            repeatCount = adController?.getRepeatCount()
            trackNumber = adController?.getTrackNumber()
        }
        var displayMetrics: String? = null

        try {
            // Example: view size [320, 50] becomes "320x50"; a failure leaves it null.
            val sizes = adController?.getViewSize()
            if(sizes != null) {
                displayMetrics = "${sizes[0]}x${sizes[1]}"
            }

        } catch (e: Exception) {
        }

        return AdRequestParams(
            context,
            adView?.getAdSpotId(),
            buildTargetingParams(),
            adView?.getRemoveMetaKeys(),
            adView?.getOrientationType(),
            adController?.isFullscreen(),
            adView?.getPackageName(),
            adView?.getMetaData(),
            adController?.getAdvertisingId(),
            adController?.getUid(),
            adView?.getRequestTimeout(),
            getLocalStore(),
            adController?.isTrackingEnabled(),
            adView?.getAdType(),
            adCreatives,
            adController?.getAdCount() ?: 0,
            repeatCount,
            trackNumber,
            adView?.Z1(),
            displayMetrics,
        )
    }


    fun getRenderer(): NativeAdHandler? {
        return backupPresenter
    }


    /**
     * Retrieves the click ID from the response headers.
     *
     * @return The click ID, or null if not found.
     */
    fun getClickId(adSpotId: String?): String? {
        if (responseHeaders.isNullOrEmpty()) {
            return null
        }

        // A top-level cid header wins. In multi-ad mode nothing else is searched; otherwise the
        // data header is searched like isStreamingEnabled, keyed by ad spot id, for cid.
        if (responseHeaders!!.containsKey("cid")) {
            return responseHeaders!!["cid"]
        }

        if (multiAdEnabled) {
            return null
        }
        val key = com.galsavik.jioads.util.JioAdConstants.ResponseHeader.JIO_DATA.responseHeader
        if (responseHeaders!!.containsKey(key) && !TextUtils.isEmpty(adSpotId)) {
            val jioData = responseHeaders!![key]
            if (!TextUtils.isEmpty(jioData) && !TextUtils.isEmpty(adSpotId)) {
                try {
                    val outerJson = JSONObject(jioData!!)
                    if (!multiAdEnabled && (outerJson.has("pod") || outerJson.has("fbk"))) {
                        var fallbackJson: JSONObject? = null
                        fallbackJson = if (outerJson.has("pod")) {
                            outerJson.getJSONObject("pod")
                        } else {
                            outerJson.getJSONObject("fbk")
                        }
                        if (fallbackJson.has("cmps")) {
                            val campaignsJson =
                                fallbackJson.getJSONObject("cmps")

                            val campaignIds = campaignsJson.keys()
                            while (campaignIds.hasNext()) {
                                val campaignId = campaignIds.next()
                                val campaignJson = campaignsJson.getJSONObject(campaignId)
                                if (campaignJson.has("ads")) {
                                    val adsJson =
                                        campaignJson.getJSONObject("ads")
                                    if (adsJson.has(adSpotId!!)) {
                                        val adSpotJson = adsJson.getJSONObject(adSpotId)
                                        if (adSpotJson.has("cid")) {
                                            return adSpotJson.getString("cid")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (outerJson.has("cid")) {
                            return outerJson.getString("cid")
                        }
                    }
                } catch (e: Exception) {
                    MercLogger.logDebug("Exception fetching click id from header")
                }
            }
        }
        return null
    }

    fun clearAdResponse() {
        adMarkup = null
    }

    /** The viewable time passed with the ad on screen: the ad's event listener is told. */
    fun invokeAdVisibilityCallback() {
        mAdHandler?.onVisibilityChanged(true)
    }

    /** The viewable time passed with the ad off screen: the ad's event listener is told. */
    fun invokeAdInvisibilityCallback() {
        mAdHandler?.onVisibilityChanged(false)
    }

    /**
     * Runs one countdown of the viewable duration; at its end the viewable state chooses: 0 fires
     * the viewable impression, 1 tells the listener visible, 2 not visible. The timer is stored in
     * adController so checkViewability and releaseTracker can see and stop it.
     */
    fun startViewableTimer() {
        MercLogger.logDebug("viewableImpression timer stared here  ${adController?.getViewableDuration()}")
        val timer = object : CountDownTimer(adController?.getViewableDuration()!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (adController != null && adController?.isEnded() == false) {
                    when (adController?.getViewableState()) {
                        0 -> fireViewableImpression()
                        1 -> invokeAdVisibilityCallback()
                        2 -> {
                            invokeAdInvisibilityCallback()
                        }
                    }
                }
            }
        }
        timer.start()
        adController?.setViewableTimer(timer)
    }


    /**
     * Checks the storage availability and caches media if allowed
     */
    fun checkStorageAndCache() {
        if (adController?.getMediaType() != JioAds.c.VIDEO && adController?.getMediaType() != JioAds.c.ALL) {
            return
        }

        // Check if storage is available and caching is allowed
        if (Utility.canStoreMediaFile(context, JioAds.c.VIDEO)) {
            runInBackground()
        }
    }


    /**
     * Handles the result of media caching.
     * Stores the cached media file path and, for instream video ads, re-prepares a media player
     * that is neither prepared nor started with the cached path, then caches further media if available.
     * Reports a rendition error if the download failed.
     *
     * @param result The result of the cache operation in format: "filePath#adId"
     */
    fun onMediaCached(result: String?) {
        if (TextUtils.isEmpty(result) || !result!!.contains("#")) {
            MercLogger.logError("Error while downloading media file")
            if (adView?.getAdState() != com.galsavik.jioads.adinterfaces.JioAdView.b.FAILED) {
                val request = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR).apply {
                    i("Error while downloading media file")
                }
                adController?.reportError(
                    request,
                    false,
                    ContactDetails.Priority.HIGH,
                    getAdId(),
                    "processCachedData",
                    "JioAdViewController"
                )
            }
            return
        }
        try {
            // Example: "/data/v.mp4#A1" stores A1 -> /data/v.mp4 in cachedFilePaths.
            val response = result.split("#").toTypedArray()
            val path = response[0]
            val adId = response[1]

            MercLogger.logDebug("${adView?.getAdSpotId()}: Saving media path of adId $adId")
            // Store the cached media file path
            val GET_DUR_TAG = "Get current ad state: "
            cachedFilePaths?.put(adId, path)
            MercLogger.logDebug(GET_DUR_TAG + adView?.getAdState())
            // A failed ad keeps the stored path but prepares nothing.
            if (adView?.getAdState() == JioAdView.b.FAILED) {
                return
            }
            if (adView?.getAdType() == JioAdView.a.INSTREAM_VIDEO) {

                val currAdID1 = nativeVideoView?.jioVastAdRendererUtility1?.getCurrentAdId()
                val currAdID2 = nativeVideoView?.jioVastAdRendererUtility2?.getCurrentAdId()
                MercLogger.logDebug("currAdID1: $currAdID1")
                MercLogger.logDebug("currAdID2: $currAdID2")

                /**
                 * If the video player is not initialized and not started, prepare it
                 * with the cached path
                 */
                if (adId == currAdID1
                    && nativeVideoView?.jioVastAdRendererUtility1 != null && (!nativeVideoView!!.jioVastAdRendererUtility1!!.prepared) && !nativeVideoView!!.jioVastAdRendererUtility1!!.playerStarted
                ) {
                    MercLogger.logDebug("${adView?.getAdSpotId()}: re-preparing first media player with cached path")
                    nativeVideoView?.prepareMedia(path)
                } else if (adId == currAdID2
                    && nativeVideoView?.jioVastAdRendererUtility2 != null && (!nativeVideoView!!.jioVastAdRendererUtility2!!.prepared) && !nativeVideoView!!.jioVastAdRendererUtility2!!.playerStarted
                ) {
                    MercLogger.logDebug("${adView?.getAdSpotId()}: re-preparing second media player with cached path")
                    nativeVideoView?.prepareMedia(path)

                }

                val mediaList = (vastModel as VastModel?)?.getMediaFiles(context, adView)

                // More than one media file: the next one is cached in the background.
                if (mediaList != null && mediaList.size > 1) {
                    runInBackground()
                }
            }
        } catch (e: Exception) {
            MercLogger.logDebug("${adView?.getAdSpotId()}: Exception in onPostExecute VideoCacheTask")
            MercLogger.logError(Utility.printStacktrace(e))
        }
    }

    val isReady: Boolean
        get() = isActive

    /**
     * True when the ad spot config has a podc value.
     */
    fun isPodcastAvailable(): Boolean {
        return AdConfigHelper.getConfig(
            context!!,
            adView!!.getAdSpotId(),
            packageName2 ?: "",
            "podc"
        ) != null
    }

    /**
     * First cue whose range holds currentTime, ends included. Example: cues 0–10000 and
     * 10000–20000 at 10000 give the first.
     */
    fun findAdForTime(currentTime: Long): AdCuePoints.Cue? {
        // Find the cue whose range contains the current time
        val cuePoint = adInfo?.getCues()
            ?.firstOrNull { it.getRange()?.getStart()!! <= currentTime && it.getRange()?.getEnd()!! >= currentTime }

        return cuePoint
    }

    /**
     * Handles the logic for processing multiad if enabled. If not enabled, handleAdResponse is called
     *
     * @param vr The AdRequestParams used to make the ad request.
     */
    fun handleMultiAdResponse(vr: AdRequestParams?) {
        val multiAdEnabled = multiAdEnabled
        if (multiAdEnabled) {
            try {
                // A multi-ad success with a result replaces this ad spot's stored config with the
                // result, tagged with the stored master config vr, then serves the ad from
                // storage; PRISM handles the body directly. A missing body, a failure flag or a
                // missing result falls back to the backup ad.
                if (context != null && !TextUtils.isEmpty(vr?.adspotId) && !TextUtils.isEmpty(
                        adMarkup
                    )
                ) {
                    // Parse the response as a JSON object
                    val response = JSONObject(adMarkup!!)

                    // Check if the success node is present in the response
                    if (response.has("success")) {
                        // Check if the success value is "False" to ignore rest of the steps and trigger backup scenario
                        val success = response.optString("success")
                        // Proceed with master config update only if the success value is "True"
                        if (!TextUtils.isEmpty(success) && success.toBoolean()) {
                            // Check if the result node is present in the response
                            if (response.has("result")) {
                                // Clear config dependent on adspot id
                                AdConfigHelper.clearConfig(vr!!.adspotId)
                                val storedAdSpotConfig = AdConfigHelper.getStoredConfig(
                                    context!!,
                                    vr?.adspotId.toString(),
                                    this.packageName2 ?: ""
                                )

                                // Inject vr in result node
                                var vr1: JSONObject? = null

                                if (!TextUtils.isEmpty(storedAdSpotConfig)) {
                                    val config = JSONObject(storedAdSpotConfig)
                                    if (config.has("config")) {
                                        val config1 = config.getJSONObject("config")
                                        // Extract the version from JSONConfig
                                        if (config1.has("vr")) {
                                            val masterConfigVersion = config1.optString("vr")
                                            MercLogger.logDebug("${vr!!.adspotId} : masterConfigVersion: $masterConfigVersion")
                                            vr1 = response.getJSONObject("result")
                                                .putOpt("vr", masterConfigVersion)
                                        }
                                    }
                                }

                                PrefsHelper.savePref(context!!, "multiad_pref", "loc")
                                Utility.isBackUpAdSelected().clear()
                                // Save new configuration
                                AdConfigHelper.saveConfig(adView!!.getAdSpotId(), "$vr1")

                                MercLogger.logDebug("MultiAd is enabled and status is success")

                                if (adType == JioAdView.a.PRISM) {
                                    handleAdResponse(adMarkup, responseHeaders)
                                }else {
                                    loadLocalAd(true)
                                }
                            } else {
                                MercLogger.logError("MultiAd is enabled but result node is not available, trying backup ads")
                                loadLocalAd(false)
                            }
                        } else {
                            MercLogger.logError("inside isMultiAdEnabled block and status is not success so trying backup ads")
                            loadLocalAd(false)
                        }
                    } else {
                        MercLogger.logError("inside isMultiAdEnabled block and success node unavailable so trying backup ads")
                        loadLocalAd(false)
                    }
                } else {
                    MercLogger.logError("adResponse is null so trying backup ad from handleResponse()")
                    loadLocalAd(false)
                }
            } catch (ie: Exception) {
                MercLogger.logError("Error in requestAd()  " + Utility.printStacktrace(ie))
                Utility.logError(
                    context,
                    adView?.getAdSpotId(),
                    ContactDetails.Priority.HIGH,
                    "EXCEPTION_MASTER_CONFIG",
                    "$ie",
                    adController?.getErrorInfo(),
                    null,
                    "makeAdRequest:onSuccess",
                    "JioAdViewController",
                    adController?.isSkipAllowed(),
                    null
                )
            }
        } else {
            MercLogger.logDebug("Single Ad response")
            handleAdResponse(adMarkup, responseHeaders)
        }
    }

    /**
     * Sets isCachingEnabled, which isPgmSelected also reports.
     */
    fun setPaused(paused: Boolean) {
        this.isCachingEnabled = paused
    }




    /**
     * Instream renderer callback, read for pod count, duration and mediation video; closeAdPod2
     * clears it.
     */
    var adListenerCallback: AdListenerCallback? = null
    var adStateHolder: AdStateHolder? = null
    var responseText: String? = null
    var xrayAdViewController: JioXrayAdViewController? = null
    var currentIndex = 0
    /**
     * Pod handler that setPodPaused pauses.
     */
    var adHandler2: PodHandler? = null
    var adViewRenderer: AdViewRenderer? = null
    var primaryAdHolder: NativeAdHolder? = null
    var primaryPresenter: AdPresenter? = null
    var backupAdHolder: NativeAdHolder? = null
    /**
     * Native response, checked for ad ids, supported ad types, close rules and sizes.
     */
    var adListener2: AdResponse? = null

    /**
     * Ad id of the first VAST media file, else the ad id header; null on any failure.
     */
    fun getAdId(): String? {
        try {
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

    /**
     * Custom native returns the handler's ad id; instream video looks the ad id up in
     * vastAdController, which must be an AdSpotStore.
     */
    fun getAdUrl(): String? {
        if (adType == JioAdView.a.CUSTOM_NATIVE) {
            if (backupPresenter != null) {
                return backupPresenter?.adId
            }
        } else if (adType == JioAdView.a.INSTREAM_VIDEO) {
            if (getAdId() != null) {
                return (vastAdController as AdSpotStore).getAdSpotData(getAdId()!!).getValue()
            }
        }

        return null
    }

    /**
     * Position 3 of media file n; null when out of range or not VAST.
     */
    fun getVastFieldAt(n: Int): String? {
        try {
            val list = (vastModel as VastModel).getMediaFiles(context, adView) as List<Array<Any?>>?
            if (list != null && list.isNotEmpty()) {
                return list[n][3].toString()
            }
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Never null: "" when headers are null or empty, the key is missing, or its value is empty, so
     * emptiness, not null, marks a missing header.
     */
    fun getResponseHeaderValue(responseHeaderKeys: f_2): String? {
        if (responseHeaderKeys.responseHeader == f_2.Jio_ADS_MED.responseHeader) {

        }
        return if (responseHeaders != null && !responseHeaders!!.isEmpty()) if (responseHeaders!!.containsKey(
                responseHeaderKeys.responseHeader
            )
        ) if (!TextUtils.isEmpty(responseHeaders!![responseHeaderKeys.responseHeader])) try {
            responseHeaders?.get(responseHeaderKeys.responseHeader)
        } catch (e: Exception) {
            ""
        } else "" else "" else ""
    }

    /**
     * Only for instream video before the request is done; otherwise 0. Example: podc missing gives
     * -100, podc 0 with pod size 0 gives 1, podc 4 gives 4.
     */
    fun computeAdPodSize(): Int {
        var podSize = 0
        if (adController != null && !adController!!.isRequestDone() && adView?.adType
            === JioAdView.a.INSTREAM_VIDEO
        ) {
            podSize = -100
            if (context != null && adController != null && adView != null) {
                val adPodSize = adController!!.getAdPodSize()
                val podc: Int = AdConfigHelper.getIntConfig(
                    context!!,
                    adView!!.adSpotId,
                    packageName2 ?: "",
                    "podc"
                ) ?: return -100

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
        if (responseHeaders == null || responseHeaders!!.isEmpty()) {
            return true
        }
        if (responseHeaders!!.containsKey(f_2.PGM_EXPIRY.responseHeader)) {
            return try {
                val calendar = Calendar.getInstance()
                responseHeaders!![f_2.PGM_EXPIRY.responseHeader]!!.toLong() > calendar.timeInMillis
            } catch (e: java.lang.Exception) {
                true
            }
        }
        return true
    }

    /**
     * Loads the uid saved in preferences into adController when there is one, then sends the
     * request through requestAd2 in every case.
     */
    fun refreshUid() {
        MercLogger.logDebug("Inside allowAdRequest")
        if (adController != null) {
            val tempUid = Utility.getUidFromPreferences(context)
            MercLogger.logDebug("tempUid is: $tempUid")
            if (!TextUtils.isEmpty(tempUid)) {
                if (adController != null) {
                    adController?.setUid(tempUid)
                }
            }
        }
        requestAd2(false)
    }

    /**
     * 0 without a renderer callback or when it gives no count.
     */
    fun getAdPodCount(): Int {
        var adPodCount = 0
        MercLogger.logDebug(
            adView?.adSpotId
                    + ": getting adpod count from instream class= " + adListenerCallback
        )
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

    /**
     * View type 6 sets w and height, type 1 sets newer and dimensions; other types change nothing.
     */
    fun setDimensions(width: Int, height: Int, viewType: Int) {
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

    /**
     * Takes the parsed video ad. A VastModel with media files is reported received, its first file
     * cached when caching applies, and prepareVastAd posted. A VastModel without files fails video
     * types or checks native ones; a non-VAST object is a rendition error and an empty result no
     * fill.
     */
    fun processVideoAd(adResponse: Any?) {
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

                MercLogger.logDebug(
                    adView?.adSpotId.toString() + ": Total ad url "
                            + if (mediaUrl != null) mediaUrl.size else null
                )

                if (mediaUrl != null && !mediaUrl.isEmpty()) {
                    notifyAdReceived()
                    // Caching is considered only when position 9 is false; the cache key is
                    // position 7, or position 8 when set.
                    if (mediaUrl[0][9] == false) {
                        val videoUrl = mediaUrl[0][0]!!.toString()
                        val durationVal = mediaUrl[0][1]!!.toString()
                        val adId = mediaUrl[0][2]!!.toString()

                        var cacheKey =
                            mediaUrl[0][7]!!.toString()
                        val alternateKey: String? = mediaUrl[0][8]?.toString()
                        if (!TextUtils.isEmpty(alternateKey)) {
                            cacheKey = alternateKey!!
                        }
                        MercLogger.logDebug(adView?.adSpotId.toString() + ": videoUrl " + videoUrl)
                        MercLogger.logDebug(adView?.adSpotId.toString() + ": adId " + adId)
                        var hasFile = false
                        if (context != null) {
                            // A streaming delivery skips the cache lookup; a file found cached is
                            // stored under the ad id for the player.
                            if ((vastModel as VastModel).getDelivery(0) != "streaming") {
                                val cachedFile = Utility.isFileCached(
                                    videoUrl,
                                    PrefsHelper.getPreferences(
                                        context!!, "video_cache_pref"
                                    ), cacheKey
                                )
                                hasFile = cachedFile != null
                                if (hasFile) {
                                    cachedFilePaths?.put(adId, cachedFile!!)
                                }
                                MercLogger.logDebug("isFileCached already from processVideoAd= $hasFile")
                            }
                        }
                        val mediaType = if (adType === JioAdView.a.INSTREAM_AUDIO) {
                            JioAds.c.AUDIO
                        } else {
                            JioAds.c.VIDEO
                        }
                        val flag = Utility.canStoreMediaFile(context, mediaType)
                        MercLogger.logDebug("getCacheMode()= " + adController?.getCacheMode())
                        // Caching runs only for cache modes video, audio or all, with storage
                        // allowed, no cached copy and a file that is not streaming.
                        if (adController?.getCacheMode() === JioAds.c.VIDEO || adController?.getCacheMode() === JioAds.c.AUDIO || adController?.getCacheMode() === JioAds.c.ALL) {
                            if (flag && !hasFile && durationVal != "streaming") {
                                // cache the video
                                MercLogger.logDebug("Attempting Video/Audio Caching...")
                                if (vastModel is VastModel) {
                                    releaseTracker()
                                    cacheVideo(videoUrl, adId, cacheKey)
                                }
                            }
                        }
                    }
                    val mainHandler = Handler(
                        Looper.getMainLooper()
                    )
                    // prepareVastAd is posted even while caching runs, so preparation does not
                    // wait; onMediaCached later hands the path to a player not yet prepared.
                    val runnable = Runnable { prepareVastAd(false) }
                    mainHandler.post(runnable)
                } else {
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
                                        ContactDetails.Priority.HIGH,
                                        getAdId(),
                                        "processVideoAd",
                                        "JioAdViewController"
                                    )
                                }
                            }

                            JioAdView.a.CUSTOM_NATIVE -> {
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
                                        ContactDetails.Priority.HIGH,
                                        getAdId(),
                                        "processVideoAd",
                                        "JioAdViewController"
                                    )
                                }
                            }

                            // Content stream and dynamic display need a title; with one the ad is
                            // reported received.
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
                                            ContactDetails.Priority.HIGH,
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
                val error = d.a(a_2.ERROR_RENDITION_ERROR)
                if (adController != null) {
                    adController?.reportError(
                        error, true, ContactDetails.Priority.HIGH, getAdId(), "processVideoAd",
                        "JioAdViewController"
                    )
                }
            }
        } else {
            // An empty response fails the ad; the no-fill goes to the view directly when the
            // native response supports this type and adController allows errors.
            if (adController != null) {
                adController?.setAdStatus(JioAdView.b.FAILED)
            }
            val error = d.a(a_2.ERROR_NOFILL)
            error.i("No ad in inventory")
            if (isAdTypeSupported() && adController != null && adController!!.isErrorAllowed()) {
                adView?.setJioAdError(error, true)
            } else {
                if (adController != null) {
                    adController?.reportError(
                        error, true, ContactDetails.Priority.HIGH, getAdId(), "processVideoAd",
                        "JioAdViewController"
                    )
                }
            }
        }
    }

    /**
     * Acts only after the request is done.
     */
    fun setPodPaused(isPaused: Boolean) {
        if (adController == null || !adController!!.isRequestDone()) {
            return
        }
        adHandler2?.setPaused(isPaused)
    }

    fun setAdListener(adListener: AdInfo?) {
        this.adInfo = adListener
    }

    /**
     * Keeps the mediation header as a JSON array in adArray; invalid JSON leaves the earlier array
     * in place.
     */
    fun parseMediaArray(responseHeaders: Map<String, String>?) {
        if (responseHeaders == null) return
        if (responseHeaders.containsKey(f_2.Jio_ADS_MED.responseHeader)) {
            val value =
                responseHeaders[f_2.Jio_ADS_MED.responseHeader] // Retrieve value directly
            if (!TextUtils.isEmpty(value)) {
                try {
                    adArray = JSONArray(value)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Closes an instream pod: the renderer utility that is not current is cleaned up and the
     * current one's pod timer closed, then the pod finishes and the callback is dropped. Other ad
     * types return false.
     */
    fun closeAdPod2(): Boolean {
        MercLogger.logDebug("called closeAdPod()")
        if (adType == JioAdView.a.INSTREAM_VIDEO && adListenerCallback != null) {
            var currUtility: String? = adListenerCallback?.getCurrentRendererUtility()
            MercLogger.logDebug("currUtility $currUtility")
            if (currUtility == "FIRST") {
                if (adListenerCallback?.getJioVastAdRendererUtility2() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility2()?.cleanUp()
                }
                if (adListenerCallback?.getJioVastAdRendererUtility1() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility1()?.closePodTimer()
                }
            } else if (currUtility == "SECOND") {
                if (adListenerCallback?.getJioVastAdRendererUtility1() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility1()?.cleanUp()
                }
                if (adListenerCallback?.getJioVastAdRendererUtility2() != null) {
                    adListenerCallback?.getJioVastAdRendererUtility2()
                        ?.closePodTimer()
                }
            }
            adListenerCallback?.finishPod()
            if (adListenerCallback != null) {
                adListenerCallback = null
            }
            return true
        }
        MercLogger.logError("closeAdPod() API is only available for INSTREAM_VIDEO")
        return false
    }

    /**
     * True only with a native response that supports the view's ad type; many error paths use it
     * to report to the view directly.
     */
    fun isAdTypeSupported(): Boolean {
        return adListener2 != null && adListener2?.isSupportedAdType(adView?.adType) == true
    }

    /**
     * For dynamic display with request status 1, adController decides; otherwise whether the
     * native video show was asked for.
     */
    fun shouldUseDynamicDisplay(): Boolean {
        if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController != null && adController?.getRequestStatus() == 1) {
            return adController?.isDynamicDisplay()!!
        }
        return dynamicDisplayFlag
    }

    fun setVastAdController(vastAdController: AdSpotData?) {
        this.vastAdController = vastAdController
    }



    var isLoadingAd = false

    /** Whether an ad is loading; a dropped response or a failed media download ends the load. */
    fun updateAdState(loading: Boolean) {
        isLoadingAd = loading
    }

    /** The start time that getStartTime reads; nothing in the ads part sets it. */
    var startTime: Int = 0
    var blockExpiryTime: Long? = null

    /**
     * Adds the new view and fades it in. The fade-in loads once, from adController's resource or
     * the packaged fadein animation; when it ends, applyVisibility(false) runs while the
     * controller lives.
     */
    fun showNewAd(view: View) {
        if (fadeAnimation == null) {
            val resourceId = adController?.getRefreshFadeInAnimation()
            fadeAnimation = if (resourceId == null) {
                MercLogger.logDebug(adView!!.adSpotId + ": using default refresh fade in animation")
                AnimationUtils.loadAnimation(
                    context!!,
                    context!!.resources.getIdentifier("fadein", "anim", context!!.packageName)
                )
            } else {
                AnimationUtils.loadAnimation(context, resourceId)
            }

        }
        fadeAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                if (adController?.isDestroyed() == false) {
                    applyVisibility(false)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // A view has one parent, so it is detached first.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        adView!!.addView(view)
        view.startAnimation(fadeAnimation)
    }

    /**
     * Merges the global id header into the GlobalId JSON in common_prefs, keyed by the view's
     * package name, else the app's. Type 1 stores id, expiry and type for the whole package and
     * drops per-ad-spot ids; type 2 stores them per ad spot. Both keep mtype per ad spot.
     */
    fun saveGlobalId() {
        val globalId = getResponseHeaderValue(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_GLOBAL_ID)

        val mPrefs = PrefsHelper.getPreferences(
                context!!,
                "common_prefs"
        )

        MercLogger.logDebug("globalIdHeader: $globalId")
        if (!TextUtils.isEmpty(globalId)) {
            val globalIdHeaderObject = JSONObject(globalId)
            val globalIdType = globalIdHeaderObject.optString("type")
            val id = globalIdHeaderObject.optString("id")
            val expiry = globalIdHeaderObject.optString("expiry")
            val mType = globalIdHeaderObject.optString("mtype")

            val gblIdString = mPrefs.getString("GlobalId", "")
            var globalIdObject = JSONObject()

            if (!TextUtils.isEmpty(gblIdString)) {
                globalIdObject = JSONObject(gblIdString)
            }

            var packageSetObject = JSONObject()

            if (!TextUtils.isEmpty(adView?.packageName)) {
                if (globalIdObject.has(adView?.packageName)) {
                    packageSetObject = globalIdObject.optJSONObject(adView?.packageName)
                }
            }else {
                if (!TextUtils.isEmpty(context?.packageName)) {
                    if (globalIdObject.has(context?.packageName)) {
                        packageSetObject = globalIdObject.optJSONObject(context?.packageName)
                    }
                }
            }
            // Example: {"type":"2","id":"g","expiry":"e","mtype":"m"} for spot S stores pkg ->
            // {adspots:{S:{id:g, expiry:e, type:2}}, mtype:{S:m}}.
            if (globalIdType == "1") {
                packageSetObject.put("id", id)
                packageSetObject.put("expiry", expiry)
                packageSetObject.put("type", globalIdType)

                if (packageSetObject.has("adspots")) {
                    packageSetObject.remove("adspots")
                }

                var mTypeObject = JSONObject()
                val mTypeStr = packageSetObject.optString("mtype", "")
                if (!TextUtils.isEmpty(mTypeStr)) {
                    mTypeObject = JSONObject(mTypeStr)
                }
                mTypeObject.put(adView?.adSpotId, mType)

                packageSetObject.put("mtype", mTypeObject)

                if (!TextUtils.isEmpty(adView?.packageName)) {
                    globalIdObject.put(adView?.packageName, packageSetObject)
                }else{
                    globalIdObject.put(context?.packageName, packageSetObject)
                }

                MercLogger.logDebug("packageSetObject: $globalIdObject")
                val editor = mPrefs?.edit()
                editor?.putString("GlobalId", globalIdObject.toString())?.apply()
            } else if (globalIdType == "2") {
                var adSpotObject = JSONObject()
                val adSpotStr = packageSetObject.optString("adspots", "")
                if (!TextUtils.isEmpty(adSpotStr)) {
                    adSpotObject = JSONObject(adSpotStr)
                }

                var mTypeObject = JSONObject()
                val mTypeStr = packageSetObject.optString("mtype", "")
                if (!TextUtils.isEmpty(mTypeStr)) {
                    mTypeObject = JSONObject(mTypeStr)
                }

                val packageSetObjectNew = JSONObject()
                packageSetObjectNew.put("id", id)
                packageSetObjectNew.put("expiry", expiry)
                packageSetObjectNew.put("type", globalIdType)

                adSpotObject.put(adView?.adSpotId, packageSetObjectNew)
                packageSetObject.put("adspots", adSpotObject)

                mTypeObject.put(adView?.adSpotId, mType)
                packageSetObject.put("mtype", mTypeObject)

                if (!TextUtils.isEmpty(adView?.packageName)) {
                    globalIdObject.put(adView?.packageName, packageSetObject)
                }else{
                    globalIdObject.put(context?.packageName, packageSetObject)
                }

                MercLogger.logDebug("packageSetObject: $globalIdObject")
                val editor = mPrefs?.edit()
                editor?.putString("GlobalId", globalIdObject.toString())?.apply()
            }
        }
    }

    /**
     * Picks the interstitial type from the response type: 0 native, 2 HTML with a web view
     * prepared, 1 audio or video by the VAST media type of the ad id. Then it builds the
     * interstitial view, with the media list and rewarded value for VAST, or prepares the audio
     * ad.
     */
    fun loadInterstitialAd() {
        val adController = adController
        if (adController != null && !adController.isDestroyed()) {
            when (adController.getResponseType()) {
                0 -> {
                    MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial native ad")
                    adEventListener = InterstitialAdView.InterstitialType.NATIVE
                }

                2 -> {
                    MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial html ad")
                    adEventListener = InterstitialAdView.InterstitialType.STATIC
                    prepareWebView()
                }

                1 -> {
                    if (!TextUtils.isEmpty(getAdId())) {
                        val mediaType = (vastAdController as VastAdHandler?)?.getMediaType(getAdId()!!)

                        adEventListener = if (mediaType != null && mediaType.equals("audio", ignoreCase = true)) {
                            MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial audio ad")
                            InterstitialAdView.InterstitialType.AUDIO
                        } else {
                            MercLogger.logDebug(adView?.adSpotId + ": Loading interstitial video ad")
                            InterstitialAdView.InterstitialType.VIDEO
                        }
                    } else {
                        adEventListener = InterstitialAdView.InterstitialType.VIDEO
                    }
                }
            }

                    if (context != null && adView != null) {
                        when (adEventListener) {

                            InterstitialAdView.InterstitialType.VIDEO, InterstitialAdView.InterstitialType.NATIVE -> {

                                // The constructor that takes a media list is used only when
                                // vastModel is a VastModel and the ad is video, or native with
                                // isAdTypeSupported. Otherwise the plain constructor is used.
                                if ((adEventListener == InterstitialAdView.InterstitialType.VIDEO || isAdTypeSupported()) &&
                                    vastModel is VastModel) {

                                    // blockExpiryTime takes the rewarded header value here.
                                    blockExpiryTime = rewardedValue
                                    adCache = InterstitialAdView(
                                        context!!,
                                        adView?.adSpotId,
                                        adEventListener,
                                        this,
                                        adController,
                                        vastAdController as VastAdHandler?,
                                        (vastModel as VastModel).getMediaFiles(context, adView),
                                        blockExpiryTime,
                                        ccbValue
                                    )
                                    adCache!!.setJioAdView(adView)
                                } else {
                                    adCache =
                                        InterstitialAdView(context!!, adView?.adSpotId, adEventListener, this, adController,ccbValue)
                                    adCache!!.setJioAdView(adView)
                                }
                            }
                            InterstitialAdView.InterstitialType.AUDIO-> {
                                MercLogger.logDebug("Interstitial audio so preparing audio ad")
                                prepareAudioAd(true)
                            }
                            else -> {
                                adCache =
                                    InterstitialAdView(context!!, adView?.adSpotId, adEventListener, this, adController,ccbValue)
                                adCache!!.setJioAdView(adView)
                            }
                        }
                    }

            adEventListener = adEventListener

        }
    }

    /**
     * In multi-ad mode with a package name set, CommonUtils.isTrustedApp decides; otherwise the
     * trusted app header must be "1". No signal means not trusted.
     */
    fun isTrustedApp(): Boolean {
            return if (adView != null && context != null &&
                !TextUtils.isEmpty(adView!!.packageName) && multiAdEnabled) {
                val status = CommonUtils.isTrustedApp(context!!)
                MercLogger.logDebug("${adView?.adSpotId}: inside isTrustedApp MultiEnabled $status")
                status
            } else if (responseHeaders != null && responseHeaders!!.containsKey(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_TRUSTED_APP.responseHeader)) {
                val status = responseHeaders!![com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_TRUSTED_APP.responseHeader]
                MercLogger.logDebug("${adView?.adSpotId}: inside isTrustedApp single ad " + status)
                "1" == status
            } else {
                false
            }
        }


    /**
     * Fades the old view out; at the end it is removed. A native video ad is then put in without
     * animation; otherwise adController prepares for refresh and the new view fades in through
     * showNewAd.
     */
    fun switchAdView(view: View, currentAd: View) {
        if (outAnimation == null) {
            val resourceId = adController?.getRefreshFadeOutAnimation()
            outAnimation = if (resourceId == null) {
                MercLogger.logDebug(adView!!.adSpotId + ": using default refresh fade out animation")
                AnimationUtils.loadAnimation(
                    context!!,
                    context!!.resources.getIdentifier("fadeout", "anim", context!!.packageName)
                )
            } else {
                AnimationUtils.loadAnimation(context, resourceId)
            }
        }

        outAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (adController?.isDestroyed() == false) {
                    if (view.parent != null) {
                        (view.parent as ViewGroup).removeView(view)
                    }
                    if (getAdMetadata() != null && adView != null && getAdMetadata()!!.isVideoAd(adView!!.adType)) {
                        if (currentAd.parent != null) {
                            (currentAd.parent as ViewGroup).removeView(currentAd)
                        }
                        adView!!.addView(currentAd)
                        applyVisibility(false)
                        return
                    }
                    adController?.prepareForRefresh()
                    showNewAd(currentAd)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(outAnimation)
    }

    /**
     * Sends onAdReceived at most once per ad through isAdReceivedCalled. A native video ad sends
     * it only before its video callback exists and also reports the native video ready, except for
     * interstitials. Looping pods and instream audio send it while no video callback exists.
     */
    fun notifyAdReceived() {
        if (adController != null && adController!!.getResponseType() == 0) {
            if (nativeAdData != null && nativeAdData!!.isVideoAd(adView?.adType)) {
                if (!adController!!.isAdReceivedCalled() && nativeVideoView == null) {
                    MercLogger.logDebug("First Native video ad so giving onAdReceived() callback")
                    adController?.onAdReceived()
                }
                if (adType != JioAdView.a.INTERSTITIAL) {
                    adController?.onNativeVideoAdReady()
                }
                return
            }
        }
        if (!(adType == JioAdView.a.INSTREAM_VIDEO && adView?.adpodVariant ==
                    com.galsavik.jioads.util.JioAdConstants.AdPodType.INFINITE_AD_DURATION_WITH_LOOP) && adType != JioAdView.a.INSTREAM_AUDIO) {
            if (adType == JioAdView.a.DYNAMIC_DISPLAY && adController != null) {
                if (!adController!!.isAdReceivedCalled()) {
                    adController?.onAdReceived()
                }
            } else if (adController != null) {
                if (!adController!!.isAdReceivedCalled()) {
                    adController?.onAdReceived()
                }
            }
        } else if (nativeVideoView == null) {
            MercLogger.logDebug("First Infinite looping video ad so giving onAdReceived() callback")
            adController?.onAdReceived()
        }
    }

    /**
     * Sets isCompanionEnabled, which buildCompanionHtml checks.
     */
    fun setRefreshPending(refreshPending: Boolean) {
        isCompanionEnabled = refreshPending
    }

    // Intentionally does nothing.
    fun onAdFocusChanged(hasFocus: Boolean) {}
}


/**
 * Parses a native response, collects the image URLs and builds a new NativeAdHandler. Unless image
 * download is skipped, downloadAndPrepareImages is posted; otherwise a native video is prepared
 * through AdViewController2 before handleAdObject, and other ads go to handleAdObject at once.
 */
internal fun AdViewController.parseAndDownloadAdJson2(jsonObject: JSONObject) {
    try {
        val urls = HashMap<String, String>()
        // A fresh NativeAdData replaces adMeta on every call, and either branch parses into it,
        // since adMeta now points to it.
        val nativeAdData = NativeAdData().also { adMeta = it }
        if (isActive) {
            nativeAdData.parseJson(jsonObject)
        } else {
            parseAdJson(jsonObject)
        }
        // Collect the ad creative image URLs that the view needs to download (plus the custom native
        // creative, which has its own size selection below).
        val nativeIconUrl = adMeta?.getIconUrl()
        if (!TextUtils.isEmpty(nativeIconUrl)) {
            urls["iconByteArray"] = nativeIconUrl!!
            MercLogger.companion.logDebug("${adView?.adSpotId}: Icon image Url: $nativeIconUrl")
        }
        val nativeMainImageUrl = adMeta?.getMainImageUrl()
        // Infeed ads download only the icon.
        if (!TextUtils.isEmpty(nativeMainImageUrl) && adType != JioAdView.a.INFEED) {
            urls["mainImageByteArray"] = nativeMainImageUrl!!
            MercLogger.companion.logDebug("${adView?.adSpotId}: Main image Url: $nativeMainImageUrl")
        }
        val nativeMediumImageUrl = adMeta?.getMediumImageUrl()
        if (!TextUtils.isEmpty(nativeMediumImageUrl) && adType != JioAdView.a.INFEED) {
            urls["mediumImageByteArray"] = nativeMediumImageUrl!!
        }
        // Pick the custom native image whose size matches the size requested by the publisher
        adImageUrl = null
        val dfnSizesList = adController?.getCustomImageSize()
        if (dfnSizesList != null) {
            val customNativeAssets = adMeta?.getCustomImages()
            if (customNativeAssets != null) {
                MercLogger.companion.logError(
                    "${adView?.adSpotId}: Requested Custom Native image sizes :${dfnSizesList[0]}x${dfnSizesList[1]}"
                )
                // Example: custom size [300, 250] picks the custom image "300x250"; without it no
                // custom image downloads. A response without custom images fails as no fill unless
                // it has a native video.
                val dfnSizeKey = "${dfnSizesList[0]}x${dfnSizesList[1]}"
                if (customNativeAssets.has(dfnSizeKey)) {
                    MercLogger.companion.logDebug(" Requested ad size is available in response")
                    try {
                        adImageUrl = customNativeAssets.getString(dfnSizeKey)
                    } catch (e: JSONException) {
                        MercLogger.companion.logError(Utility.printStacktrace(e))
                    }
                }
            } else if (adMeta?.hasNativeVideo(adView?.adType) == false) {
                val jioAdError = a.d.a(a.a_2.ERROR_NOFILL)
                jioAdError.i("Custom image is not available in response")
                adView?.setJioAdError(jioAdError, true)
            }

        } else {
            MercLogger.companion.logDebug("CustomNative image size is NULL")
        }
        if (!TextUtils.isEmpty(adImageUrl) && adType == JioAdView.a.CUSTOM_NATIVE) {
            MercLogger.companion.logDebug("${adView?.adSpotId}: custom image url: $adImageUrl")
            urls["customImageByteArray"] = adImageUrl!!
        }
        // Only these ad types can be rendered as native ads
        if (adType != JioAdView.a.INFEED
            && adType != JioAdView.a.CONTENT_STREAM
            && adType != JioAdView.a.CUSTOM_NATIVE
            && adType != JioAdView.a.INTERSTITIAL
            && adType != JioAdView.a.DYNAMIC_DISPLAY
        ) {
            MercLogger.companion.logError("${adView?.adSpotId}: Wrong Ad type for Native Ad")
            adController?.setAdState(JioAdView.b.FAILED)
            val jioAdError = a.d.a(a.a_2.ERROR_PARSING)
            jioAdError.i("Wrong Ad type for Native Ad")
            adController?.reportError(jioAdError, false, ContactDetails.Priority.LOW, getRequestId(), "parseAndDownloadAdJson", "JioAdViewController")
            return
        }
        MercLogger.companion.logDebug("${adView?.adSpotId}: ccb value from JioAdView -->$ccbValue")
        MercLogger.companion.logDebug(
            "iscalledbyrefresh "
                    + adController?.isCalledByRefresh()
                    + " && isrefreshsettozero: "
                    + adController?.isRefreshSetToZero()
        )
        // The old handler is kept so the refreshed ad can destroy it once prepared.
        if (backupPresenter != null) {
            previousNativeAdHandler = backupPresenter
        }
        val nativeAdHandler = NativeAdHandler(
            context, adMeta, adView?.adSpotId, ccbValue, adController?.getAdvertisingId(),
            adController?.getUid(), adView?.metaData, this
        )
        backupPresenter = nativeAdHandler

        dfnSizesList?.let { nativeAdHandler.setViewSize(it) }
        MercLogger.companion.logDebug("dynamicSizes list item: ${adView?.getDynamicDisplayAdSizes()}")
        if (adController != null && !adController!!.shouldSkipImageDownload()!!) {
            if (adMeta?.hasNativeVideo(adView?.adType) == false) {
                // A refresh not set to zero, whose media type downloads no images, is prepared at
                // once and the old handler and player released; a first request reports received.
                if (adController!!.isCalledByRefresh() && !adController!!.isRefreshSetToZero()
                    && adController!!.getMediaType() != JioAds.c.IMAGE && adController!!.getMediaType() != JioAds.c.ALL
                ) {
                    adController?.setAdState(JioAdView.b.PREPARED)
                    Handler(Looper.getMainLooper()).post { notifyAdPrepared() }
                    if (previousNativeAdHandler != null) {
                        previousNativeAdHandler?.destroy()
                        previousNativeAdHandler = null
                    }
                    if (null != activeRenderer) {
                        activeRenderer?.destroy()
                        activeRenderer = null
                    }
                } else if (!adController!!.isCalledByRefresh()) {
                    MercLogger.companion.logDebug("Giving onAdReceived() callback from parseAndDownloadAdJson()")
                    notifyAdReceived()
                }
            }
            // Posted to the main thread; downloadAndPrepareImages skips the download for media
            // types without images.
            Handler(Looper.getMainLooper()).post { downloadAndPrepareImages(urls) }
            return
        }
        if (adMeta?.hasNativeVideo(adView?.adType) == true) {
            val presenterHolder = AdViewController2(adController)
            this.presenterHolder = presenterHolder
            presenterHolder.processAdResponse(adMeta!!.getVideoData(), object : AdCallback {
                override fun onResult(vastModel: Any?) {
                    if (adController != null && !adController!!.isDestroyed()) {
                        handleAdObject(jsonObject)
                    }
                }
            }, adView, context
            )
        } else {
            handleAdObject(jsonObject)
        }
    } catch (ex: Exception) {
        MercLogger.companion.logError("Error while parsing json response: " + Utility.printStacktrace(ex))
    }
}

/**
 * The ad spot config's pmnd wins when positive, then the API value when positive. Example: no
 * config value gives 0 even with an API value; config 0 with API 3 gives 3; config 5 gives 5.
 */
internal fun AdViewController.getPmndValue(): Int {
    var adId = 0
    if (context != null && adController != null && adView != null) {
        val refreshIntervalAPI = adController!!.getPmnd()
        val refreshIntervalXML = AdConfigHelper.getIntConfig(context!!, adView!!.adSpotId, packageName2 ?: "", "pmnd")
        adId = when {
            refreshIntervalXML == null -> 0
            refreshIntervalXML > 0 -> refreshIntervalXML
            refreshIntervalAPI != null && refreshIntervalAPI > 0 -> refreshIntervalAPI
            else -> 0
        }
    }
    return adId
}

internal fun AdViewController.getController(): AdController? {
    return adController
}

internal fun AdViewController.setAdListener(listener: AdListener2?) {
    this.adListener = listener
}

/**
 * Builds and prepares the audio renderer from presenterHolder, which must be an AdViewController2.
 * A companion container is set only when both sizes were given through setAudioCompanionContainer.
 * Any failure drops the renderer and reports a rendition error.
 */
internal fun AdViewController.prepareAudioAd(hasNonLinear: Boolean) {
    val audioData = Bundle().apply {
        putString("adSpotId", adView?.adSpotId)
        putInt("close_delay", getResponseHeaderInt(com.galsavik.jioads.util.JioAdConstants.ResponseHeader.Jio_SKIP_DURATION))
    }
    try {
        if (context!=null) {
            audioRenderer = AudioAdRenderer(
                context!!,
                audioData,
                presenterHolder as AdViewController2,
                adController,
                hasNonLinear,
                ccbValue
            )
            if (!TextUtils.isEmpty(adTag) && !TextUtils.isEmpty(adSpotConfig)) {
                audioRenderer?.setAdContainer(adContainer2, Integer.parseInt(adTag), Integer.parseInt(adSpotConfig),placeholderDrawable,placeholderDrawable2)
            }
            if (adView != null) {
                audioRenderer?.setAdView(adView!!)
            }
            if (audioRenderer!=null){
                audioRenderer?.prepare()
            }

        }
    } catch (exception: Exception) {
        MercLogger.companion.logError("Error while showing audio ad." + "error= " + exception.message)
        audioRenderer = null

        if (adController != null) {
            adController?.setAdState(JioAdView.b.FAILED)
            val jioAdError = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
            jioAdError.i("Instream Audio Ad rendition Error")
            adController?.reportError(jioAdError, false, ContactDetails.Priority.HIGH, getRequestId(), "prepareAudioAd", "JioAdViewController")
        }
    }
}

internal fun AdViewController.setController(adController: AdController?) {
    this.adController = adController
}

internal fun AdViewController.releaseVideoPlayer() {
    adCache?.cleanUp()
}

/**
 * True when the ad spot has a throttle index other than -1.
 */
internal fun AdViewController.hasThrottleIndex(): Boolean {
    val throttleIndex = AdConfigHelper.getThrottleIndex(adView!!.adSpotId)
    return throttleIndex!! != -1
}

/**
 * Sends the request at once when the view has a package name and the config need not be fetched.
 * Otherwise the config is fetched and the request sent on success or error alike; a controller
 * destroyed meanwhile is cleaned up instead.
 */
internal fun AdViewController.fetchMasterConfig(b: AdRequestParams) {
    if (context != null && (!TextUtils.isEmpty(this@fetchMasterConfig.adView?.packageName)) && !AdConfigHelper.shouldFetchMasterConfig(context!!)) {
        sendAdRequest(b)
    } else if (context != null) {
        AdConfigHelper.fetchMasterConfig(object : ConfigListener {
            override fun onConfigUpdate(s: String?, map: Map<String, String>?) {
                if (adController != null && !adController!!.isDestroyed()) {
                    bindAdView(b)
                    return
                }
                MercLogger.companion.logDebug("JioAdView object already destroyed in onsuccess on masterConfigFetch")
                cleanUp()
            }

            override fun onConfigChanged(id: Int, o: Any?) {
                if (adController != null && !adController!!.isDestroyed()) {
                    bindAdView(b)
                    return
                }
                MercLogger.companion.logDebug("JioAdView object already destroyed in onerror on masterConfigFetch")
                cleanUp()
            }
        }, context!!, packageName2 ?: "")
    } else {
        sendAdRequest(b)
    }
}

/**
 * Looks a video up in video_cache_pref. A live entry whose file exists stores the path in
 * cachedFilePaths under the second argument and returns true; an expired entry has its file and
 * record deleted.
 */
internal fun AdViewController.isVideoCached(
    videoUrl: String?,
    isSkippable: String?,
    uniqueName: String?
): Boolean {
    try {
        var key: String
        if (videoUrl != null &&
            !TextUtils.isEmpty(videoUrl) &&
            this.context != null
        ) {
            if (!TextUtils.isEmpty(uniqueName)) {
                key = uniqueName!!
            } else if (videoUrl.contains("?")) {
                // The key is uniqueName, else the URL before its ?, else "". A URL with a query
                // keeps only the part before the ?.
                key = videoUrl.substring(0, videoUrl.indexOf("?"))
            } else {
                key = ""
            }
            MercLogger.companion.logDebug("Checking if video is already available in local memory.Key: $key")
            val videoCacheInfo: String =
                PrefsHelper.getPref(this.context!!, 0, "video_cache_pref", key, "") as String
            if (!TextUtils.isEmpty(videoCacheInfo)) {
                val videoObj = JSONObject(videoCacheInfo)
                val expiryTime = videoObj.optLong("expiryTime")
                val filePath = videoObj.optString("cachePath")
                val currentTime = System.currentTimeMillis()
                val file = File(filePath)
                if (currentTime < expiryTime) {
                    if (file.exists() && cachedFilePaths != null) {
                        MercLogger.companion.logDebug("Video is already cached. It will be shown from local directory")
                        @Suppress("UNCHECKED_CAST")
                        val filePaths = this.cachedFilePaths as HashMap<String?, String>
                        filePaths[isSkippable] = filePath
                        return true
                    }
                } else {
                    if (file.exists()) {
                        file.delete()
                    }
                    PrefsHelper.remove(this.context!!, "video_cache_pref", key)
                    MercLogger.companion.logDebug("Local stored video has been expired. Deleting from local directory")
                }
            } else {
                MercLogger.companion.logDebug("Video is not cached")
            }
        }
    } catch (e: Exception) {
        MercLogger.companion.logError("Exception while checking video cached status-->" + Utility.printStacktrace(e))
    }
    return false
}

/**
 * Starts from the shared instance's D() map and adds each targeting value the view has set under
 * its short key; unset values add nothing. Kids protection and gender store their enum's value
 * text.
 */
internal fun AdViewController.buildTargetingParams(): HashMap<String, String> {
    val params = JioAds.L.getInstance().D()
    adView?.apply {
        channelID?.let { params["chid"] = it }
        channelName?.let { params["chnm"] = it }
        showName?.let { params["shnm"] = it }
        pageCategory?.let { params["pcat"] = it }
        sectionCategory?.let { params["scat"] = it }
        languageOfArticle?.let { params["loa"] = it }
        language?.let { params["lang"] = it }
        contentID?.let { params["ctid"] = it }
        contentType?.let { params["ctype"] = it }
        vendor?.let { params["vnm"] = it }
        actor?.let { params["act"] = it }
        objects?.let { params["obj"] = it }
        isKidsProtected?.let { params["iskp"] = it.value }
        gender?.let { params["gn"] = it.value }
        appVersion?.let { params["avr"] = it }
        genre?.let { params["gnr"] = it }
        state?.let { params["st"] = it }
        city?.let { params["ci"] = it }
        age?.let { params["ag"] = it }
        country?.let { params["co"] = it }
        pincode?.let { params["pc"] = it }
        keywords?.let { params["kwrds"] = it }
        if (placementName != null) {
            params["pln"] = placementName!!
        }
    }
    return params
}

internal fun AdViewController.getStartTime(): Long {
    return startTime.toLong()
}

/**
 * Checks whether throttling applies to this ad spot and picks the domain the ad request is sent to.
 */
internal fun AdViewController.loadWithThrottle(adRequestParams: AdRequestParams, adSpotId: String?) {
    var generatedDomainName: String?
    val isThrottleLogicEnabled: Boolean = hasThrottleIndex()
    // Throttling needs a throttle index and key. The domain chosen for the key's index is used;
    // NO_FILL reports no fill and BACKUP_AD serves the backup ad. Without throttling the request
    // goes out with no domain.
    if (isThrottleLogicEnabled && context != null && !TextUtils.isEmpty(adRequestParams.getThrottleKey())) {
        val domainIndex = AdConfigHelper.getDomainIndex(
            adRequestParams.getThrottleKey()!!
        )!!
        MercLogger.companion.logDebug(
            adRequestParams.getThrottleKey()
                    + " :Throttle logic enabled, index " + domainIndex
        )
        val domainConfig: String? =
            AdConfigHelper.getDomainConfig(
                context!!,
                adRequestParams.getThrottleKey()!!,
                packageName2 ?: ""
            )
        generatedDomainName = AdConfigHelper.selectDomain(
            adRequestParams.getThrottleKey()!!, domainConfig, domainIndex
        )
        MercLogger.companion.logDebug(
            adRequestParams.getThrottleKey()
                    + " :Selected Domain name: " + generatedDomainName
        )
        if (generatedDomainName != null && generatedDomainName.equals("NO_FILL", ignoreCase = true)) {
            val jioAdError = a.d.a(a.a_2.ERROR_NOFILL)
            jioAdError.i("No Ad in Inventory")
            adController!!.reportError(
                jioAdError, true, ContactDetails.Priority.HIGH, "",
                "isThrottleLogicEnabled()", "JioAdViewController"
            )
        } else if (generatedDomainName != null && generatedDomainName.equals("BACKUP_AD", ignoreCase = true)) {
            AdViewController.retrieveLocalAd(this, false)
        } else {
            makeAdRequest(
                multiAdEnabled,
                adRequestParams,
                adSpotId,
                generatedDomainName
            )
        }
    } else {
        MercLogger.companion.logDebug("Throttle logic disabled")
        generatedDomainName = null
        makeAdRequest(
            multiAdEnabled,
            adRequestParams,
            adSpotId,
            generatedDomainName
        )
    }
}

internal fun AdViewController.getXrayViewController(): JioXrayAdViewController? {
    return xrayController
}
