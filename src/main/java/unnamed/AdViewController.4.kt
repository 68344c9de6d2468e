package unnamed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.a
import com.galsavik.jioads.util.Utility
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

class AdViewController {
    var nativeVideoView: InstreamPlayer.AdListenerCallback? = null
    var adListener: AdListener2? = null
    var adController: AdController? = null
    var adHandler: AdEventListener? = null
    var adImageUrl: String? = null
    var executor: ExecutorService? = null
    var renderer: AdCallback? = null
    var adListener2: NativeAdData? = null
    var responseHeaders: Map<String, String>? = null
    var vastModel: Any? = null
    var vastAdController: PresenterHolder? = null
    var adView: JioAdView? = null
    var context: Context? = null
    var adType: JioAdView.a? = null
    var expandedHeight: Int = 0
    var ccbValue: String? = null

    /**
     * Prepares the VAST ad for the current adType. Video types build or reuse the player callback,
     * interstitial and instream audio hand off to their own loaders, and failures are reported as
     * rendition errors.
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
            data.putString("adSpotId", adView?.getAdSpotId())
            data.putInt("close_delay", getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_SKIP_DURATION))
            // -1 marks the close control as disabled for this ad type. Otherwise the delay comes
            // from the skip-duration response header.
            if (adListener2?.isCloseDisabled(adView?.getAdType()) == true) {
                data.putInt("close_delay", -1)
            } else {
                data.putInt(
                    "close_delay",
                    getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_SKIP_DURATION)
                )
            }

            if (!isAudio) {
                when (adType) {
                    JioAdView.a.INSTREAM_VIDEO, JioAdView.a.CONTENT_STREAM, JioAdView.a.CUSTOM_NATIVE, JioAdView.a.DYNAMIC_DISPLAY -> {
                        try {
                            // The infinite looping pod variant keeps one callback across calls and
                            // resets it with new data instead of building another. ccbValue is
                            // refreshed first so a newly built callback gets the current value.
                            if (adType == JioAdView.a.INSTREAM_VIDEO && adView?.getAdpodVariant() == com.galsavik.jioads.util.a.a_2.INFINITE_AD_DURATION_WITH_LOOP) {
                                ccbValue = Utility.getCcbValue(context, adView?.getAdSpotId())
                                val currentCallback = nativeVideoView
                                if (currentCallback == null) {
                                    val showCompanionCallback = InstreamPlayer.AdListenerCallback(context, data, vastAdController as NativeAdHandler2, adController, ccbValue)
                                    nativeVideoView = showCompanionCallback
                                    showCompanionCallback.prepare()
                                } else {
                                    currentCallback.reset(context, data, vastAdController as NativeAdHandler2, adController!!)
                                }
                            } else if ((nativeVideoView == null && adType == JioAdView.a.INSTREAM_VIDEO) || adType == JioAdView.a.CONTENT_STREAM || adType == JioAdView.a.CUSTOM_NATIVE || adType == JioAdView.a.DYNAMIC_DISPLAY) {
                                val showCompanionCallback = InstreamPlayer.AdListenerCallback(context, data, vastAdController as NativeAdHandler2, adController, ccbValue)
                                nativeVideoView = showCompanionCallback
                                showCompanionCallback.prepare()
                            }
                            if (adType == JioAdView.a.INSTREAM_VIDEO) {
                                val ads = (vastModel as VastDocument).getAds(context, adView)
                                // The pod timer starts only when the VAST document yields more
                                // than one ad and the controller reports a positive pod duration.
                                // A null controller counts as zero. A null ad list throws here and
                                // ends up in the catch below as a rendition error.
                                if (ads!!.size > 1 && (adController?.getPodDuration() ?: 0) > 0) {
                                    startPodTimer()
                                }
                            }

                        } catch (e: Exception) {
                            var logger1 = MercLogger.companion
                            logger1.logError(adView?.getAdSpotId() + ": Error " + Utility.printStacktrace(e))
                            // The failed callback is dropped so the next prepare builds a new one.
                            // The state is set to FAILED before the error is reported.
                            nativeVideoView = null
                            adController?.setAdState(JioAdView.b.FAILED)
                            val errorCode = a.d.a(a.a_2.ERROR_RENDITION_ERROR)
                            errorCode.i("Instream Ad rendition Error")

                            // For supported ad types the controller decides whether the error goes
                            // to the ad view directly or through reportError. With a null
                            // controller nothing is reported in this branch.
                            if (isAdTypeSupported()) {
                                adController?.let {
                                    if (!it.shouldNotifyAdView()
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
                // The non-audio path ends here, so everything below runs only when isAudio is
                // true.
                return
            }

            // The first audio call with a listener builds the handler once renderer, adView and
            // context are all set. Later calls only refresh it with the current listener.
            if (adType == JioAdView.a.INSTREAM_VIDEO && adListener != null) {
                if (vastAdController == null && renderer != null && adView != null && context != null) {
                    val controller = NativeAdHandler2(adController)
                    vastAdController = controller
                    controller.setup(
                        adListener!!,
                        renderer!!,
                        adView!!,
                        context!!
                    )
                    // The callback is built here but not prepared, and an existing one is kept.
                    if(nativeVideoView==null)
                    nativeVideoView = InstreamPlayer.AdListenerCallback(context, data, vastAdController as NativeAdHandler2, adController, ccbValue)
                    return
                }
                (vastAdController as NativeAdHandler2).refresh(adListener!!)
                return
            }

            // Any other audio combination is reported as a rendition error.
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
            // Any exception thrown while preparing is reported as the same rendition error as the
            // fallthrough above.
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
     * Each call creates a new single-thread executor, so the download runs off the calling thread.
     */
    fun runInBackground() {
        val executorService = Executors.newSingleThreadExecutor()
        executorService?.submit(Runnable { downloadNextVideoAd(this) })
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
                // A missing or empty header logs an error and returns the default flags. Malformed
                // JSON is caught below with the same result.
                if (responseHeaders != null && responseHeaders!!.containsKey(
                        com.galsavik.jioads.util.a.f_2.Jio_ERROR_LOGGING.getResponseHeader()
                    ) && !TextUtils.isEmpty(
                        responseHeaders!![com.galsavik.jioads.util.a.f_2.Jio_ERROR_LOGGING.getResponseHeader()]
                    )
                ) {
                    // Parse JSON response for CSL configuration
                    val cslObject = JSONObject(
                        responseHeaders!![com.galsavik.jioads.util.a.f_2.Jio_ERROR_LOGGING.getResponseHeader()]
                    )

                    // Only csl "1" enables anything. Any other value returns the default flags
                    // unchanged.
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

                        // The split does not trim, so "2, 3" yields " 3", which matches no level.
                        // For example, "2,4" enables severities 2 and 4 only, while "2,3,4"
                        // enables all.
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
                    com.galsavik.jioads.util.a.f_2.Jio_REWARDED.getResponseHeader()
                )) {
                // Validate that the rewarded header is not empty
                if (!TextUtils.isEmpty(responseHeaders!![com.galsavik.jioads.util.a.f_2.Jio_REWARDED.getResponseHeader()])) {
                    val sReward: String? = responseHeaders!![com.galsavik.jioads.util.a.f_2.Jio_REWARDED.getResponseHeader()]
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
                if (responseHeaders!!.containsKey(com.galsavik.jioads.util.a.f_2.Jio_AD_CAMPAIGN_ID.getResponseHeader())) {
                    // Return the campaign ID value
                    return responseHeaders!![com.galsavik.jioads.util.a.f_2.Jio_AD_CAMPAIGN_ID.getResponseHeader()]
                }
            }
            // A header present with an empty value is returned as the empty string, not null.
            return null
        }

    /**
     * Checks if the response headers indicate HTML content type.
     * @return true if content type is HTML or XHTML, false otherwise
     */
    fun isHtmlContentType(map: Map<String, String>?): Boolean {
        // The match is a case-sensitive substring, so "text/html; charset=utf-8" counts as HTML
        // but "TEXT/HTML" does not.
        if (map != null && map.containsKey(com.galsavik.jioads.util.a.f_2.Content_Type.getResponseHeader())
            && !TextUtils.isEmpty(map[com.galsavik.jioads.util.a.f_2.Content_Type.getResponseHeader()])
        ) {
            // Check if content type contains HTML
            return (map[com.galsavik.jioads.util.a.f_2.Content_Type.getResponseHeader()] as String).contains(
                "text/html",
                false
            ) ||
                    (map[com.galsavik.jioads.util.a.f_2.Content_Type.getResponseHeader()] as String).contains(
                        "application/xhtml+xml",
                        false
                    )
        }
        return false
    }

    /**
     * Same pattern as runInBackground, with a new one-thread pool per call.
     */
    fun runDeferredTask() {
        Executors.newFixedThreadPool(1).submit(Runnable { prepareNextVideoAd2(this) })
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
        // A local copy keeps the null check valid for the rest of the method. The parent is then
        // assumed to be a ViewGroup.
        val adView = adView
        if (adView == null || adView.parent == null) {
            return null
        }

        val parent = adView.parent as ViewGroup
        val viewWidth = parent.width
        val viewHeight = parent.height

        // A parent not yet laid out reports zero size, so no size can be chosen.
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

        // Starts at the requested size and steps down a fixed chain (970x250, 970x90, 728x90,
        // 320x100, 320x50, 300x600, 300x250, 300x50, 160x600), so at most nine calls deep. Sizes
        // are dp converted to pixels before comparing. At density 3 in a 1080x300 px parent, 970
        // and 728 dp are too wide, and 320x100 (960x300 px) is the first fit. A size string
        // matching no branch returns null.
        when (displayAdSize) {
            com.galsavik.jioads.util.a.c.SIZE_970x250.getDynamicSize() -> {
                if (SIZE_970x250_WIDTH <= viewWidth && SIZE_970x250_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_970x250_WIDTH, SIZE_970x250_HEIGHT)
                } else {
                    // Try smaller size if 970x250 doesn't fit
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_970x90.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_970x90.getDynamicSize() -> {
                if (SIZE_970x90_WIDTH <= viewWidth && SIZE_970x90_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_970x90_WIDTH, SIZE_970x90_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_728x90.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_728x90.getDynamicSize() -> {
                if (SIZE_728x90_WIDTH <= viewWidth && SIZE_728x90_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_728x90_WIDTH, SIZE_728x90_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_320x100.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_320x100.getDynamicSize() -> {
                if (SIZE_320x100_WIDTH <= viewWidth && SIZE_320x100_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_320x100_WIDTH, SIZE_320x100_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_320x50.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_320x50.getDynamicSize() -> {
                if (SIZE_320x50_WIDTH <= viewWidth && SIZE_320x50_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_320x50_WIDTH, SIZE_320x50_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_300x600.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_300x600.getDynamicSize() -> {
                if (SIZE_300x600_WIDTH <= viewWidth && SIZE_300x600_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_300x600_WIDTH, SIZE_300x600_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_300x250.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_300x250.getDynamicSize() -> {
                if (SIZE_300x250_WIDTH <= viewWidth && SIZE_300x250_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_300x250_WIDTH, SIZE_300x250_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_300x50.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_300x50.getDynamicSize() -> {
                if (SIZE_300x50_WIDTH <= viewWidth && SIZE_300x50_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_300x50_WIDTH, SIZE_300x50_HEIGHT)
                } else {
                    intArray = findFittingDisplaySize(com.galsavik.jioads.util.a.c.SIZE_160x600.getDynamicSize())
                }
            }
            com.galsavik.jioads.util.a.c.SIZE_160x600.getDynamicSize() -> {
                if (SIZE_160x600_WIDTH <= viewWidth && SIZE_160x600_HEIGHT <= viewHeight) {
                    intArray = intArrayOf(SIZE_160x600_WIDTH, SIZE_160x600_HEIGHT)
                } else {
                    return null //no more sizes to try
                }
            }
        }
        return intArray
    }

}
