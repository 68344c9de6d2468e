package unnamed

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.util.a.f_2
import java.util.concurrent.ExecutorService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// This excerpt holds part of the AdViewController class. It covers parsing the ad
// response and its headers, showing the ad view, validating input, and starting
// ad requests. The members this part uses but does not declare are listed below.
//
// fun showVideoAdsAfterDelay(adViewController: AdViewController)
// fun checkViewableImpression()
// fun validateAdSpot(): Boolean
// fun getPackageName2(): String?
// fun handleAdResponse(adResponse: String?, headers: Map<String, String?>)
// fun copyHeaders(headers: JSONObject?, map: Map<String, String?>, target: JSONObject)
// fun makeAdRequest(refresh: Boolean, request: AdRequestParams, adUnit: String?, extra: String?)
// fun loadLocalAd(refresh: Boolean)
// fun showNativeVideoAd2()
// fun getResponseHeaderInt(key: f_2): Int
// fun getAdId(): String?
// fun loadWithThrottle(request: AdRequestParams, adUnit: String?)
class AdViewController(
    var vastAdController: PresenterHolder
){
    var adView: JioAdView? = null
    var context: Context? = null
    var adUnitId: String? = null
    var renderer: AudioAdRenderer? = null
    var adListener2: NativeAdData? = null
    var nativeVideoView: NativeVideoController.AdListenerCallback? = null
    var responseHeaders: Map<String, String?>? = null
    var adController: AdController? = null
    var viewHelper: AdViewHelper? = null
    var isActive = false
    var adSpotConfig: String? = null
    var adArray: JSONArray? = null
    var multiAdEnabled = false
    var isCachingEnabled = false
    var ccbValue: String? = null
    var adContainer: ViewGroup? = null
    var adCreatives: List<com.galsavik.jioads.util.a.c>? = null
    var dynamicDisplayFlag = false
    var adWidth = 0
    var fadeAnimation: Animation? = null
    var adCount = 0
    var executor: ExecutorService? = null
    var maxRetries = 0

    fun parseAdResponse(
        response: JSONObject?,
        isInternal: Boolean,
        repsonseJson: JSONObject?,
        iView: JSONObject?,
        vradExt: JSONObject?,
        pgmAdResponse: String?,
        pgmHeaders: Map<String, String>?
    ) {
        // Without a controller, or when a podcast is available, nothing is parsed:
        // handleAdResponse is not called and responseHeaders keeps its previous value.
        if (adController == null || adController?.isPodcastAvailable() == true) {
            return
        }
        val headersLogEvent: MutableMap<String, String?>
        val finalHeadersToAppend = JSONObject()
        var adResponse: String? = null
        headersLogEvent = HashMap()
        // The PGM response takes priority over all other inputs. Its headers are copied as given,
        // and config, iView, vradExt and the stored ad config are not merged. Setting
        // isCachingEnabled here is what isPgmSelected reports.
        if (pgmAdResponse != null && pgmHeaders != null) {
            headersLogEvent.putAll(pgmHeaders)
            MercLogger.logDebug("Ad selected is PGM inside JioAdViewController")
            isCachingEnabled = true
            adResponse = pgmAdResponse
        } else {
            // This branch is taken when there is no response and repsonseJson lacks the mediation
            // header. adResponse stays null, and handleAdResponse still runs with an empty header
            // map, which also replaces responseHeaders.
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
                            // The "fmt" value maps to a content type, compared case-insensitively:
                            // "1" and "3" give application/xml, "0" gives application/json, "2"
                            // gives text/html. Any other value sets no content type. The fmt key
                            // itself is still stored below, like every other key.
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
                            // A key that has a multi-ad header name is stored under that name,
                            // otherwise under its raw key. Sources are written in order: config,
                            // then copyHeaders, iView, vradExt, stored loc/vce, and the block
                            // header. A later source overwrites an earlier one with the same key.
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
                            // The "fcr" entry of iView is never copied into the headers.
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
                    // If context is null, or a loc or vce value is not a string, the exception is
                    // caught below. Headers gathered up to that point are still passed on, but
                    // JIO_DATA is not added.
                    val latestAdConfig = AdConfigHelper.fetchConfig(
                        context!!, adView?.adSpotId, getPackageName2() ?: ""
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
                    // The block header is carried over from the previous response's headers, since
                    // responseHeaders is only replaced after this method finishes parsing.
                    if (responseHeaders?.containsKey(f_2.Jio_BLOCK.responseHeader) == true) {
                        headersLogEvent[f_2.Jio_BLOCK.responseHeader] =
                            responseHeaders?.get(f_2.Jio_BLOCK.responseHeader)
                        finalHeadersToAppend.put(
                            f_2.Jio_BLOCK.responseHeader,
                            responseHeaders?.get(f_2.Jio_BLOCK.responseHeader)
                        )
                    }
                    // JIO_DATA holds the JSON text of every appended header. It is put only in the
                    // log map, never in finalHeadersToAppend, so it does not include itself.
                    headersLogEvent[f_2.JIO_DATA.responseHeader] =
                        finalHeadersToAppend.toString()
                    MercLogger
                        .logQuiet("Ad headers for " + adView?.adSpotId + ": " + headersLogEvent)
                    MercLogger.logQuiet("Ad response for " + adView?.adSpotId)
                    MercLogger.logLong(adResponse)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Utility.printStacktrace(e)
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
        // responseHeaders is assigned before handleAdResponse so that code reached from there sees
        // this response's headers.
        responseHeaders = headersLogEvent
        handleAdResponse(adResponse, headersLogEvent)
    }

    val adRequestHandler: PresenterHolder?
        get() = vastAdController

    fun incrementAdSequence() {
        try {
            context?.run ctx@{
                adView?.run {
                    // The sequence is kept per ad spot under "adspotSequenceLocal_" plus the
                    // adSpotId. If nothing is stored, counting starts from a record with sl, sk
                    // and sh at 0.
                    var adSpotSequence = PrefsHelper[this@ctx, Context.MODE_PRIVATE, "ad_seq_and_blk_pref", "adspotSequenceLocal_" + adSpotId, ""] as String
                    if (TextUtils.isEmpty(adSpotSequence)) {
                        adSpotSequence = "" + "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
                    }
                    val adSpotSequenceJson = JSONObject(adSpotSequence)
                    // Only "sh" changes; sl, sk and the cycle flag are written back unchanged. For
                    // example, a stored sh of 2 becomes 3, and a missing sh counts as 0 and
                    // becomes 1.
                    val sh = adSpotSequenceJson.optInt("sh")
                    adSpotSequenceJson.put("sh", sh + 1)
                    PrefsHelper.put(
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

    fun startInstreamAudio() {
        // Because && binds tighter than ||, this is true for an instream audio ad when context and
        // adView are set, or for any interstitial ad.
        if (context != null && adView != null && adView?.adType != null && adView?.adType == JioAdView.a.INSTREAM_AUDIO ||
            adView!!.adType == JioAdView.a.INTERSTITIAL
        ) {
            MercLogger.logQuiet("Loading instream audio ad")
            val manager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val liveVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
            MercLogger.logDebug("current device Volume: $liveVolume")
            // The STREAM_MUSIC volume is checked. At zero the ad is not played, and a
            // high-priority rendition error is reported instead.
            if (liveVolume > 0) {
                renderer?.play()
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

    fun showAdView(startViewableTimer: Boolean) {
        (adView?.parent as ViewGroup).visibility = View.VISIBLE
        adView?.visibility = View.VISIBLE

        // A native ad whose type does not match adView's type is rendered as custom elements. Only
        // this path honours startViewableTimer.
        if (adListener2 != null && !adListener2!!.matchesAdType(adView?.adType)) {
            MercLogger
                .logQuiet(adView?.adSpotId + ": Native Custom elements rendition successful")
            adController?.isDisplayed = false
            checkViewableImpression()
            if (startViewableTimer) {
                adController?.startViewableTimer()
            }
            return
        }
        if (adListener2 != null && adListener2!!.matchesAdType(adView?.adType)) {
            // This lets child views take focus before the ad view does.
            adView?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            adContainer = adView?.findViewWithTag<ViewGroup?>(
                NativeAdHandler.NativeViewIds.defaultIds.getTagId()
            )
            nativeVideoView?.parentContainer = adContainer
            // If no container carries the native tag, nothing further is shown and no viewable
            // timer starts.
            if (adContainer != null) {
                adContainer?.visibility = View.VISIBLE
                // The main-image header gives a delay in seconds before the video replaces the
                // image. For example, 3 posts showVideoAdsAfterDelay after 3000 ms on the main
                // thread.
                adCount =
                    getResponseHeaderInt(f_2.Jio_MAIN_IMAGE)
                MercLogger
                    .logQuiet(adView?.adSpotId + ": Native Video Custom ad rendition successful")
                adController?.startViewableTimer()
                MercLogger
                    .logDebug("adType is Native video and X-Jio-MainImage value= $adCount")
                // With no image in the container, the delay is forced to 0 so the video is shown
                // at once.
                if (adContainer!!.childCount == 0) {
                    MercLogger.logDebug("Image not loaded, changing delay to 0")
                    adCount = 0
                }
                if (adCount > 0) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ showVideoAdsAfterDelay(this@AdViewController) }, (adCount * 1000).toLong())
                    adController?.isDisplayed = false
                    checkViewableImpression()
                } else {
                    adController?.isDisplayed = false
                    checkViewableImpression()
                    MercLogger.logDebug("defaultImageTime is less then or equal to 0")
                    // This flag marks that the video was shown directly, without the image delay.
                    dynamicDisplayFlag = true
                    showNativeVideoAd2()
                }
            }
        }
    }

    /**
     * The result is true only when validateAdSpot passes and the adSpotId is non-empty. Either
     * failure sets FAILED and reports an error, and false is returned.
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

    fun startAdRequest(isAutoRefresh: Boolean, adRequestParams: AdRequestParams, userUnit: String?) {
        // ccbValue and adUnitId are refreshed on every request, before any loading path runs.
        ccbValue = Utility.getCcbValue(context, adView?.adSpotId)
        adUnitId = userUnit
        if (multiAdEnabled) {
            // Auto-refresh always goes through the throttle. A manual load uses a locally stored
            // ad for the spot when one exists, and otherwise the throttle.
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
            // multiAdEnabled is always false on this path.
            makeAdRequest(multiAdEnabled, adRequestParams, userUnit, null)
        }
    }
}
