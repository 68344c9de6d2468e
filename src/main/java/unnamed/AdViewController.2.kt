package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.Animation
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.util.concurrent.ExecutorService
import org.json.JSONArray
import org.json.JSONObject

class AdViewController {
    var playerListener: AdPlayer.Listener? = null
    var countDownTimer2: CountDownTimer? = null
    var adController: AdManager? = null
    var adContainer: ViewGroup? = null
    var isVideoDelayElapsed = false
    var adUnitId: String? = null
    var dynamicDisplayFlag: Boolean = false
    var audioRenderer: AudioAdRenderer? = null
    var adContainer2: ViewGroup? = null
    var adTag: String? = null
    var adMarkup: String? = null
    var placeholderDrawable: Drawable? = null
    var placeholderDrawable2: Drawable? = null
    var adSpotConfig: String? = null
    var adArray: JSONArray? = null
    var multiAdEnabled = false
    var adIndex = 0
    var isAdExpired: Boolean = false
    var executorService: ExecutorService? = null
    var fadeAnimation: Animation? = null
    var xrayController: JioXrayAdViewController? = null
    var adCount: Int = 0
    var adCallback: AdCallback? = null
    var adHandler: AdHandler? = null
    var downloadBasedRenderer: VideoPlayer? = null
    var adMeta: NativeAdHandler? = null
    var streamBasedRenderer: VideoPlayer? = null
    var imageVideoRenderer: NativeImage? = null
    var vastModel: Any? = null
    var vastAdController: NativeAdListener? = null
    var adView: JioAdView? = null
    var context: Context? = null
    var adType: JioAdView.a? = null
    var adWidth = 0
    var expandedHeight = 0
    var maxRetries: Int = 0
    var ccbValue: String? = null
    var videoAdDelaySeconds = 0
    var adSizes: List<com.galsavik.jioads.util.a.c>? = null
    var cachedFilePaths: HashMap<String, String>? = null

    val defaultDuration: Int
        get() {
            audioRenderer?.let {
                it.getAdDuration()!!
            }
            return 0
        }

    /*
     * Sets the container and size for companion ads of instream audio ads.
     */
    fun setAudioCompanionContainer(
        container: ViewGroup?, containerSize: com.galsavik.jioads.util.a.b,
        defaultIconDrawable: Drawable?, defaultIconErrorDrawable: Drawable?,
    ) {
        // The size string must look like "WxH": "300x250" gives width "300" and height "250". A
        // null size or one without "x" throws here, and non-numeric parts throw at toInt below.
        val widthHeight: Array<String> = containerSize.companionAdSize?.split("x")!!.toTypedArray()
        val w = widthHeight[0]
        val h = widthHeight[1]
        // Matching is on container id plus both size strings. A repeat call with the same values
        // keeps the earlier placeholder drawables.
        if (this.adContainer2 != null && adContainer2?.id == 
            container?.id && adTag == w && adMarkup == h
        ) {
            Logger.logDebug("Audio companion Container & size params already set")
        } else {
            Logger.logDebug("${adView?.adSpotId}: setInstreamAudioAdContainer is called by pub."
            + "companionAd Width: " + w + " and companionAd Height: " + h,
            )

            this.adContainer2 = container
            this.adTag = w
            this.adMarkup = h
            this.placeholderDrawable = defaultIconDrawable
            this.placeholderDrawable2 = defaultIconErrorDrawable
            // Without a renderer the values are only stored on this controller.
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

    fun getAdTimerController(): NativeAdHandler? {
        return adMeta
    }

    fun setVastAdOffset(offsetPosition: Int) {
        val vastAdController: NativeAdListener? = vastAdController
        // Only NativeAdHandler2 takes an ad array and an offset. Other controllers are left
        // unchanged.
        if (vastAdController is NativeAdHandler2) {
            if (adArray != null) {
                // The array is handed over before the offset is applied.
                vastAdController.setAdArray(adArray!!)
            }
            // An offset of zero or less leaves the controller's current offset as it is.
            if (offsetPosition > 0) {
                (this.vastAdController as NativeAdHandler2).setAdOffset(offsetPosition)
            }
        }
    }

    companion object {
        @JvmStatic
        fun retrieveLocalAd(controller: AdViewController, shouldCheckProd: Boolean) {
            try {
                // The request parameters are built before the checks below. The same map is reused
                // by the backup lookup inside the callback.
                val requestParams: HashMap<String, String> =
                    controller.buildRequestParams()

                // Nothing is retrieved without a context, an ad spot or an active ad manager
                if (controller.context == null || controller.adView == null || controller.adView?.adSpotId == null || controller.adController == null) {
                    return
                }

                // A blocked manager ends the lookup silently, with no error reported.
                if (controller.adController?.isBlocked() == true) {
                    return
                }

                Logger.logDebug(
                    controller.adView?.adSpotId + " : shouldCheckProd :" + shouldCheckProd,
                )

                if (shouldCheckProd) {
                    Logger.logQuiet("Checking if Production Ad Available locally")
                    // With a local cache the count of locally cached ads is passed. Otherwise the
                    // manager's cache expiry is passed. Both fall back to -1 when the manager has
                    // no value.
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
                                // The callback may arrive after the manager was cleared or
                                // blocked, so both conditions are checked again before any state
                                // is touched.
                                if (controller.adController == null || controller.adController?.isBlocked() == true) {
                                    return
                                }
                                // Competing ad spot ids and deal ids are stored unless the
                                // manager's cache expiry is exactly -1.
                                if (controller.adController?.getCacheExpiry() != -1) {
                                    if (controller.adView?.adSpotId != null) {
                                        ConfigStore.storeAdSpots(
                                            controller.adView!!.adSpotId,
                                            competitiveAdSpotIds,
                                            dealIds,
                                        )
                                    }
                                }
                                // Only a result with neither a response nor an error falls back to
                                // the backup cache. A production error goes straight to
                                // processAdResponse.
                                if (adResponse == null && error == null) {
                                    if (controller.context == null || controller.adView == null ||
                                        controller.adView!!.adType == null || controller.adController == null
                                    ) {
                                        return
                                    }
                                    Logger.logQuiet(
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
                                    // true marks a production result. The backup-only path below
                                    // passes false.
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
                    // Without the production check, only the backup cache is queried. Its result,
                    // error or not, always reaches processAdResponse.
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
                                // The callback re-checks the manager because it may run after the
                                // manager was cleared or blocked.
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
                    // PRISM ads are not looked up in the backup cache when the production check is
                    // skipped. A rendition error is reported instead.
                    val adException =
                        com.galsavik.jioads.adinterfaces.a.d.a(
                            com.galsavik.jioads.adinterfaces.a.a_2.ERROR_RENDITION_ERROR,
                        )

                    adException.i("No ad in Inventory")
                    controller.adController?.reportError(
                        adException,
                        false,
                        ErrorLogger.Priority.HIGH,
                        controller.adId,
                        "retrieveAndProcessLocalAd",
                        "JioAdViewController",
                    )
                }
            } catch (e: Exception) {
                Logger.logError(
                    controller.adView?.adSpotId + ": exception while retrieving local ad: " + Utility.printStacktrace(
                        e,
                    ),
                )
                // Any exception during the lookup is passed on as an empty response with no
                // headers.
                controller.handleAdResponse(null, HashMap<String, String>())
            }
        }

        @JvmStatic
        fun refreshAdView(controller: AdViewController) {
            controller.adView?.h2()
        }

        @JvmStatic
        fun onVideoAdDelayElapsed(controller: AdViewController) {
            Logger.logError("Showing video ads after " + controller.videoAdDelaySeconds + " seconds")
            // The flag is set before startVideoAd so that the start sees the delay as elapsed.
            controller.isVideoDelayElapsed = true
            controller.startVideoAd()
        }

        @JvmStatic
        fun downloadNextVideo(controller: AdViewController) {
            Logger.logDebug("Inside downloadNextVideo")
            val vastModel = controller.vastModel
            // Only a VideoAdModel carries the per-index media file arrays read below.
            if (vastModel != null && vastModel is VideoAdModel) {
                val mediaFiles = vastModel.getMediaFiles(controller.context, controller.adView)
                if (mediaFiles != null && controller.adIndex + 1 < mediaFiles.size) {
                    // The index is advanced before use and stays advanced even when nothing is
                    // downloaded. The guard above keeps it in range: with 3 media files, adIndex 1
                    // moves to 2, and adIndex 2 does nothing.
                    val mediaFile = mediaFiles[++controller.adIndex] as Array<*>
                    var isCached = false
                    // Slots used from each media file array: 0 is the video URL, 1 the delivery
                    // type, 2 the ad id, 8 the file name.
                    val videoUrl = mediaFile[0]!!.toString()
                    val deliveryType = (mediaFiles[controller.adIndex] as Array<*>)[1]!!.toString()
                    val adId = (mediaFiles[controller.adIndex] as Array<*>)[2]!!.toString()
                    // The default cache key is adId joined to slot 7 with an underscore. A
                    // non-empty file name in slot 8 replaces it.
                    var cacheKey = adId + "_" + (mediaFiles[controller.adIndex] as Array<*>)[7]!!
                    val fileName = (mediaFiles[controller.adIndex] as Array<*>)[8]!!.toString()
                    Logger.logDebug("${controller.adView?.adSpotId}: downloading videoUrl: $videoUrl")
                    Logger.logDebug("${controller.adView?.adSpotId}: adId $adId")
                    if (!TextUtils.isEmpty(fileName)) {
                        cacheKey = fileName
                    } else if (TextUtils.isEmpty(cacheKey)) {
                        cacheKey = ""
                    }
                    // The cache lookup runs only for non-streaming delivery, using the model's
                    // delivery type for this index. Streaming entries keep isCached false.
                    if (vastModel.getDeliveryType(controller.adIndex) != "streaming") {
                        isCached = controller.isVideoCached(videoUrl, adId, cacheKey)
                        Logger.logDebug("isVideoCached already from downloadNextVideo= $isCached")
                    }
                    val canStoreMediaFile = Utility.canStoreMediaFile(controller.context, JioAds.c.VIDEO)
                    // Only video or all-media caching downloads the file, streaming files are never stored
                    if ((controller.adController?.getMediaType() == JioAds.c.VIDEO ||
                            controller.adController?.getMediaType() == JioAds.c.ALL) &&
                        canStoreMediaFile && !isCached && deliveryType != "streaming"
                    ) {
                        // A started download returns here, so processNextVideo runs only when no
                        // download was started.
                        controller.downloadVideo(videoUrl, adId, cacheKey)
                        return
                    }
                    // Reached when the file is cached, streamed, or may not be stored.
                    controller.processNextVideo()
                }
            }
        }

        @JvmStatic
        fun prepareNextVideoAd(controller: AdViewController) {
            Logger.logDebug("prepareNextVideoAd() - preparing next ad for infinte looping")
            // Missing context, ad spot id or manager makes this a silent no-op.
            if (controller.context != null && controller.adView?.adSpotId != null && controller.adController != null) {
                val requestParams: HashMap<String, String> = controller.buildRequestParams()
                Logger.logQuiet("Checking if Production Ad Available locally")
                val cacheExpiry =
                    if (controller.adController != null &&
                        controller.adController?.hasLocalCache() == true
                    ) {
                        controller.adController?.getLocalCacheCount()?.toLong() ?: -1L
                    } else {
                        controller.adController?.getCacheExpiry()?.toLong() ?: -1L
                    }
                // Same production-then-backup order as retrieveLocalAd, but ad spot ids and deal
                // ids are not stored here. The backup result goes to NextVideoBackupAdCallback.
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
                            // The callback re-checks the manager because it may run after the
                            // manager was cleared or blocked.
                            if (controller.adController == null || controller.adController?.isBlocked() == true) {
                                return
                            }
                            // Only a result with neither a response nor an error falls back to the
                            // backup cache.
                            if (adResponse == null && error == null) {
                                if (controller.context == null || controller.adView == null ||
                                    controller.adView!!.adType == null || controller.adController == null
                                ) {
                                    return
                                }
                                Logger.logQuiet("No Production ads available. Checking if Backup Ad Available locally")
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

        @JvmStatic
        fun resetAdState(controller: AdViewController) {
            controller.updateAdState(false)
        }

        @JvmStatic
        fun refreshAdViewNow(controller: AdViewController) {
            controller.adView?.h2()
        }

        @JvmStatic
        fun onAdClosed(controller: AdViewController) {
            // The listener is marked closed before the view is told to close.
            controller.playerListener?.setClosed(true)
            controller.adView?.y2()
        }
    }
}
