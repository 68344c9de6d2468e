package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.a
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.io.File
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

internal fun AdViewController.parseAndDownloadAdJson2(jsonObject: JSONObject) {
    try {
        val urls = HashMap<String, String>()
        // adMeta is replaced before parsing, so every getter below reads this response and not the
        // previous one.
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
        // INFEED ads never download the main or medium image; only the icon and the custom image
        // can apply.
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
                // The key is "widthxheight", e.g. [300, 250] gives "300x250". The list needs at
                // least two entries.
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
                adView?.`setJioAdError$jioadsdk_release`(jioAdError, true)
            }

        } else {
            MercLogger.companion.logDebug("CustomNative image size is NULL")
        }
        // The custom image is only queued for CUSTOM_NATIVE, even when a matching size was found.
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
            adController?.reportError(jioAdError, false, ErrorCode.LOW, getAdRequestId(), "parseAndDownloadAdJson", "JioAdViewController")
            return
        }
        MercLogger.companion.logDebug("${adView?.adSpotId}: ccb value from JioAdView -->$ccbValue")
        MercLogger.companion.logDebug(
            "iscalledbyrefresh "
                    + adController?.isCalledByRefresh()
                    + " && isrefreshsettozero: "
                    + adController?.isRefreshSetToZero()
        )
        // The outgoing handler is kept so it can be destroyed once the refreshed ad is prepared.
        if (backupPresenter != null) {
            previousNativeAdHandler = backupPresenter
        }
        val nativeAdHandler = NativeAdHandler(
            context, adMeta, adView?.adSpotId, ccbValue, adController?.getAdParams(),
            adController?.getAdExtras(), adView?.metaData, this
        )
        backupPresenter = nativeAdHandler

        dfnSizesList?.let { nativeAdHandler.setCustomImageSize(it) }
        MercLogger.companion.logDebug("dynamicSizes list item: $dynamicSizes")
        if (adController != null && !adController!!.shouldSkipImageDownload()!!) {
            if (adMeta?.hasNativeVideo(adView?.adType) == false) {
                // On a refresh with a non-zero interval and a media type other than IMAGE or ALL,
                // the ad is marked prepared at once and the old handler and renderer are
                // destroyed. A first load instead gets onAdReceived. A refresh that matches
                // neither case sends no callback here.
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
            // Posted after any notifyAdPrepared post, and both run on the main looper in that
            // order. This path returns without calling processAdObject.
            Handler(Looper.getMainLooper()).post { downloadImages(urls) }
            return
        }
        // Native video loads its VAST data first. processAdObject runs only if the controller was
        // not destroyed while waiting.
        if (adMeta?.hasNativeVideo(adView?.adType) == true) {
            val presenterHolder = AdViewController2(adController)
            this.presenterHolder = presenterHolder
            presenterHolder.load(adMeta!!.getVideoData(), object : AdCallback {
                override fun onResult(vastModel: Any?) {
                    if (adController != null && !adController!!.isDestroyed()) {
                        processAdObject(jsonObject)
                    }
                }
            }, adView, context
            )
        } else {
            processAdObject(jsonObject)
        }
    } catch (ex: Exception) {
        MercLogger.companion.logError("Error while parsing json response: " + Utility.printStacktrace(ex))
    }
}

internal fun AdViewController.getPmndValue(): Int {
    // Stays 0 when context, controller or view is missing.
    var adId = 0
    if (context != null && adController != null && adView != null) {
        val refreshIntervalAPI = adController!!.getPmnd()
        val refreshIntervalXML = AdConfigHelper.getIntConfig(context!!, adView!!.adSpotId, getPackageName2() ?: "", "pmnd")
        // The XML value wins whenever it is positive. If the XML entry is missing (null) the
        // result is 0 even when the API value is set; the API value is used only when XML is
        // present but not positive. For example, XML 15 gives 15, XML 0 with API 30 gives 30, and
        // XML null with API 30 gives 0.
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

internal fun AdViewController.prepareAudioAd(hasNonLinear: Boolean) {
    val audioData = Bundle().apply {
        putString("adSpotId", adView?.adSpotId)
        // The skip duration is given in seconds.
        putInt("close_delay", getTimeOutInSec(com.galsavik.jioads.util.a.f_2.Jio_SKIP_DURATION))
    }
    try {
        if (context!=null) {
            // presenterHolder must be an AdViewController2; any other value throws and falls into
            // the catch.
            audioRenderer = AudioAdRenderer(
                context!!,
                audioData,
                presenterHolder as AdViewController2,
                adController,
                hasNonLinear,
                ccbValue
            )
            // Both values are parsed as integers. A non-numeric value throws, and the catch below
            // then marks the ad FAILED.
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
            adController?.reportError(jioAdError, false, ErrorCode.HIGH, getAdRequestId(), "prepareAudioAd", "JioAdViewController")
        }
    }
}

internal fun AdViewController.setController(adController: AdController?) {
    this.adController = adController
}

internal fun AdViewController.releaseVideoPlayer() {
    adCache?.release()
}

internal fun AdViewController.hasThrottleIndex(): Boolean {
    val throttleIndex = AdConfigHelper.getThrottleIndex(adView!!.adSpotId)
    return throttleIndex!! != -1
}

internal fun AdViewController.fetchMasterConfig(b: AdRequestParams) {
    // The master config fetch is skipped only when a package name is set and the stored config is
    // not due for refresh.
    if (context != null && (!TextUtils.isEmpty(this@fetchMasterConfig.adView?.packageName)) && !AdConfigHelper.shouldFetchMasterConfig(context!!)) {
        startAdRequest(b)
    } else if (context != null) {
        AdConfigHelper.fetchMasterConfig(object : ConfigListener {
            // Success and change callbacks behave alike. If the view was destroyed during the
            // fetch, cleanUp runs instead of binding.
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
        }, context!!, getPackageName2() ?: "")
    } else {
        // Without a context the request goes out without fetching config.
        startAdRequest(b)
    }
}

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
                key = videoUrl.substring(0, videoUrl.indexOf("?"))
            } else {
                key = ""
            }
            MercLogger.companion.logDebug("Checking if video is already available in local memory.Key: $key")
            val videoCacheInfo: String =
                PrefsHelper.getValue(this.context!!, 0, "video_cache_pref", key, "") as String
            if (!TextUtils.isEmpty(videoCacheInfo)) {
                val videoObj = JSONObject(videoCacheInfo)
                val expiryTime = videoObj.optLong("expiryTime")
                val filePath = videoObj.optString("cachePath")
                val currentTime = System.currentTimeMillis()
                val file = File(filePath)
                // An expired entry has its file deleted and its pref removed, so the next check
                // misses it; this call still returns false.
                if (currentTime < expiryTime) {
                    // A live entry whose file is gone returns false, but its pref is kept.
                    if (file.exists() && cachedFilePaths != null) {
                        MercLogger.companion.logDebug("Video is already cached. It will be shown from local directory")
                        @Suppress("UNCHECKED_CAST")
                        val filePaths = this.cachedFilePaths as HashMap<String?, String>
                        // The cached path is stored under the isSkippable value, so a second call
                        // with the same value overwrites the first.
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

internal fun AdViewController.buildTargetingParams(): HashMap<String, String> {
    // Starts from the map returned by D(); only non-null view fields are added on top.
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
            params["pln"]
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
                getPackageName2() ?: ""
            )
        generatedDomainName = AdConfigHelper.selectDomain(
            adRequestParams.getThrottleKey()!!, domainConfig, domainIndex
        )
        MercLogger.companion.logDebug(
            adRequestParams.getThrottleKey()
                    + " :Selected Domain name: " + generatedDomainName
        )
        // Sentinel domains are compared without case. "NO_FILL" reports a no-fill error,
        // "BACKUP_AD" loads the backup ad, and anything else, including null, is passed on as the
        // domain.
        if (generatedDomainName != null && generatedDomainName.equals("NO_FILL", ignoreCase = true)) {
            val jioAdError = a.d.a(a.a_2.ERROR_NOFILL)
            jioAdError.i("No Ad in Inventory")
            adController!!.reportError(
                jioAdError, true, ErrorCode.HIGH, "",
                "isThrottleLogicEnabled()", "JioAdViewController"
            )
        } else if (generatedDomainName != null && generatedDomainName.equals("BACKUP_AD", ignoreCase = true)) {
            loadBackupAd(false)
        } else {
            sendAdRequest(
                multiAdEnabled,
                adRequestParams,
                adSpotId,
                generatedDomainName
            )
        }
    } else {
        MercLogger.companion.logDebug("Throttle logic disabled")
        // A null domain means the request is sent without a throttle-selected domain.
        generatedDomainName = null
        sendAdRequest(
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
