package unnamed

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import app.orientation.AdListenerCallback
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.util.Utility
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class AdViewController {
    var adPlaybackState: AdTimer? = null
    var adTag: String? = null
    var adView: JioAdView? = null
    var adContainer: ViewGroup? = null
    var adController: AdController? = null
    var adType: JioAdView.a? = null
    var renderer: AdCallback? = null
    var nativeVideoView: AdListenerCallback? = null
    var adMarkup: String? = null
    var responseHeaders: Map<String, String>? = null
    var isCachingEnabled: Boolean = false
    var isActive: Boolean = false
    var adIndex2 = 0
    var maxRetries: Int = 0
    var cachedFilePaths: HashMap<String, String>? = null
    val isViewVisible: Boolean
        get() = if (adContainer != null && adContainer!!.visibility == View.VISIBLE) {
            true
        } else {
            false
        }

    var context: Context? = null
    var executor: ExecutorService? = null
    var outAnimation: Animation? = null
    var multiAdEnabled: Boolean = false
    var activeRenderer: VideoPlayer? = null
    var backupPresenter: NativeAdHandler? = null
    var adInfo: AdCuePoints? = null
    var adCreatives: List<com.galsavik.jioads.util.a.c>? = null
    var vastModel: Any? = null

    fun checkViewability() {
        // Returns early when a viewable timer already exists or the ad has started. Because
        // startViewableTimer stores its timer on the controller, repeated visibility checks never
        // start a second countdown.
        if (adView == null || adController == null || adController?.getViewableTimer() != null || adController?.isAdStarted() == true || !isAdVisible(
                adView!!
            )
        ) {
            return
        }

        // Only interactive ads start the viewable countdown, and INSTREAM_AUDIO and PRISM are
        // excluded.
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
            // A null or non-VastModel value, a bad index or a missing column all throw and end in
            // the catch, which returns null.
            val mediaList = (vastModel as VastModel).h(context, adView)

            // True when the list is null as well as when it is empty.
            if (mediaList?.isEmpty() != false) return null

            // Column 9 holds the download flag. toBoolean() is true only for "true" in any case,
            // so a null cell ("null") counts as false and the cache lookup runs.
            val isDownloadEnabled = mediaList[index][9].toString().toBoolean()
            if (isDownloadEnabled) {
                return mediaList[index][0].toString()
            }

            // Check if the media file is cached
            val adId = mediaList[index][2]!!.toString()
            // A cached path for this ad id (column 2) takes precedence over the remote URL in
            // column 0.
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


    fun getAdDuration2(): Int {
        // Only CUSTOM_NATIVE (refresh rate) and INSTREAM_VIDEO (player duration) have a duration;
        // other types and a null view or player give 0.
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
     * Builds and returns an AdRequestModel with the necessary parameters for the ad request.
     * @return the built AdRequestModel.
     */
    fun buildAdRequest(): AdRequestModel {
        var trackNumber: Int? = null
        var repeatCount: Int? = null
        // In multi-ad mode the repeat count and track number stay null in the request.
        if (!multiAdEnabled) {
            // Result unused here; the count is read again for the request below
            adController?.getAdCount()

            repeatCount = adController?.getRepeatCount()
            trackNumber = adController?.getTrackNumber()
        }
        var displayMetrics: String? = null

        // A size array shorter than two entries throws here. The exception is swallowed and
        // displayMetrics stays null; e.g. [320, 50] gives "320x50".
        try {
            val sizes = adController?.getViewSize()
            if(sizes != null) {
                displayMetrics = "${sizes[0]}x${sizes[1]}"
            }

        } catch (e: Exception) {
        }

        return AdRequestModel(
            context = context,
            adspotId = adView?.getAdSpotId(),
            targetingCriteria = buildTargetingParams(),
            removeMetaKeys = adView?.getRemoveMetaKeys(),
            screenOrientation = adView?.getOrientationType(),
            viewType = adController?.isFullscreen(),
            packageName = adView?.getPackageName(),
            metaDataMap = adView?.getMetaData(),
            skipOffset = adController?.getSkipOffset(),
            refreshRate = adController?.getRefreshRate(),
            requestTimeout = adView?.getRequestTimeout(),
            localStore = getLocalStore(),
            isTrackingEnabled = adController?.isTrackingEnabled(),
            adType = adView?.getAdType(),
            creativeDimensions = adCreatives,
            adCount = adController?.getAdCount() ?: 0,
            adTrackId = repeatCount,
            adTrackNum = trackNumber,
            deeplink = adView?.Z1(),
            displayMetrics = displayMetrics,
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

        // A top-level "cid" header wins over anything inside the JIO_DATA header.
        if (responseHeaders!!.containsKey("cid")) {
            return responseHeaders!!["cid"]
        }

        // In multi-ad mode only the top-level "cid" header is used; JIO_DATA is not parsed.
        if (multiAdEnabled) {
            return null
        }
        val key = com.galsavik.jioads.util.a.f_2.JIO_DATA.responseHeader
        if (responseHeaders!!.containsKey(key) && !TextUtils.isEmpty(adSpotId)) {
            val jioData = responseHeaders!![key]
            if (!TextUtils.isEmpty(jioData) && !TextUtils.isEmpty(adSpotId)) {
                try {
                    val outerJson = JSONObject(jioData!!)
                    if (!multiAdEnabled && (outerJson.has("pod") || outerJson.has("fbk"))) {
                        var fallbackJson: JSONObject? = null
                        // "pod" is preferred over "fbk" when both are present.
                        fallbackJson = if (outerJson.has("pod")) {
                            outerJson.getJSONObject("pod")
                        } else {
                            outerJson.getJSONObject("fbk")
                        }
                        if (fallbackJson.has("cmps")) {
                            val campaignsJson =
                                fallbackJson.getJSONObject("cmps")

                            val campaignIds = campaignsJson.keys()
                            // Campaigns are scanned in key iteration order, and the first one
                            // whose ads contain this ad spot with a "cid" supplies the result.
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
                    // Malformed JSON is logged and the method falls through to return null.
                    MercLogger.logDebug("Exception fetching click id from header")
                }
            }
        }
        return null
    }

    fun clearAdResponse() {
        adMarkup = null
    }

    fun startViewableTimer() {
        MercLogger.logDebug("viewableImpression timer stared here  ${adController?.getViewableDuration()}")
        // The tick interval is 1000 ms, but onTick does nothing; only onFinish acts, once the full
        // viewable duration has elapsed.
        val timer = object : CountDownTimer(adController?.getViewableDuration()!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Nothing fires if the controller has gone or the ad has ended. Viewable states
                // other than 0, 1 and 2 are ignored.
                if (adController != null && adController?.isEnded() == false) {
                    when (adController?.getViewableState()) {
                        0 -> invokeViewableImpression()
                        1 -> invokeAdVisibilityCallback()
                        2 -> {
                            invokeAdInvisibilityCallback()
                        }
                    }
                }
            }
        }
        timer.start()
        // Stored so that checkViewability sees an active timer and skips starting another.
        adController?.setViewableTimer(timer)
    }


    /**
     * Checks the storage availability and caches media if allowed
     */
    fun checkStorageAndCache() {
        // Only VIDEO or ALL media types are cached. A null controller also returns here, since its
        // media type then matches neither.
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
            // The rendition error is reported only while the view is not already FAILED, so one
            // failed ad is not reported twice.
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
            // The result is split on every '#'. The path is the text before the first one and the
            // ad id is the next segment, e.g. "/cache/a.mp4#123" gives path "/cache/a.mp4" and ad
            // id "123".
            val response = result.split("#").toTypedArray()
            val path = response[0]
            val adId = response[1]

            MercLogger.logDebug("${adView?.getAdSpotId()}: Saving media path of adId $adId")
            // Store the cached media file path
            val GET_DUR_TAG = "Get current ad state: "
            // The path is stored before the FAILED check, so a later getMediaUrl call for this ad
            // id returns the cached file even when no player is re-prepared here.
            cachedFilePaths?.put(adId, path)
            MercLogger.logDebug(GET_DUR_TAG + adView?.getAdState())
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

                val mediaList = (vastModel as VastModel?)?.h(context, adView)

                // With more than one media entry, another caching pass is started, so the
                // remaining files are downloaded one result at a time.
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

    fun isPodcastAvailable(): Boolean {
        // Needs context and adView to be non-null; a null package name is passed as an empty
        // string.
        return AdConfigHelper.getConfig(
            context!!,
            adView!!.getAdSpotId(),
            getPackageName2() ?: "",
            "podc"
        ) != null
    }

    fun findAdForTime(currentTime: Long): AdCuePoints.Cue? {
        // Find the cue whose range contains the current time
        val cuePoint = adInfo?.getCues()
            ?.firstOrNull { it.getRange()?.getStart()!! <= currentTime && it.getRange()?.getEnd()!! >= currentTime }

        return cuePoint
    }

    /**
     * Handles the logic for processing multiad if enabled. If not enabled, handleAdResponse is called
     *
     * @param vr The AdRequestModel used to make the ad request.
     */
    fun handleMultiAdResponse(vr: AdRequestModel?) {
        // Local copy so the whole method works from one reading of the flag.
        val multiAdEnabled = multiAdEnabled
        if (multiAdEnabled) {
            try {
                if (context != null && !TextUtils.isEmpty(vr?.getAdspotId()) && !TextUtils.isEmpty(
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
                                AdConfigHelper.clearConfig(vr!!.getAdspotId())
                                val storedAdSpotConfig = AdConfigHelper.getStoredConfig(
                                    context!!,
                                    vr?.getAdspotId().toString(),
                                    this.getPackageName2() ?: ""
                                )

                                // Inject vr in result node
                                var vr1: JSONObject? = null

                                // The master config version is copied only when the stored config
                                // has config.vr. Otherwise vr1 stays null and the template below
                                // saves the text "null".
                                if (!TextUtils.isEmpty(storedAdSpotConfig)) {
                                    val config = JSONObject(storedAdSpotConfig)
                                    if (config.has("config")) {
                                        val config1 = config.getJSONObject("config")
                                        // Extract the version from JSONConfig
                                        if (config1.has("vr")) {
                                            val masterConfigVersion = config1.optString("vr")
                                            MercLogger.logDebug("${vr!!.getAdspotId()} : masterConfigVersion: $masterConfigVersion")
                                            // putOpt changes the parsed "result" object itself and
                                            // returns it, so vr1 is that same object with "vr"
                                            // added.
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

                                // PRISM handles the multi-ad markup directly; every other type
                                // loads the local ad in success mode.
                                if (adType == JioAdView.a.PRISM) {
                                    handleAdResponse(adMarkup, responseHeaders)
                                }else {
                                    loadLocalAd(true)
                                }
                            } else {
                                MercLogger.logError("MultiAd is enabled but result node is not available, trying backup ads")
                                // Every non-success path, including a missing context, ad spot id
                                // or markup, falls back to loadLocalAd(false).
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
                // Exceptions while parsing or saving are logged and reported as
                // EXCEPTION_MASTER_CONFIG.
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

    fun setPaused(paused: Boolean) {
        this.isCachingEnabled = paused
    }


}
