package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.Animation
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdViewController {

    var context: Context? = null
    var adView: JioAdView? = null
    var adType: JioAdView.a? = null

    var audioAdRenderer: AudioAdRenderer? = null
    var adEventListener: InterstitialAdView.InterstitialType? = null
    var adCache: InterstitialAdView? = null

    var vastModel: Any? = null
    var nativeVideoView: AdListenerCallback? = null
    var adHandler: AdEventListener? = null
    var adController: AdController? = null
    var adMarkup: String? = null
    var adTag: String? = null
    var adSpotConfig: String? = null
    var jsonResponse: String? = null
    var windowWidth: Int = 0
    var windowHeight: Int = 0
    var adArray: JSONArray? = null
    var isCachingEnabled = false

    var adPlaybackState: AdTimer? = null
    var isActive: Boolean = false
    var renderer: AdCallback? = null
    var fadeAnimation: android.view.animation.Animation? = null

    var adIndex: Int = 0
    var isExtended: Boolean = false

    var countDownTimer: CountDownTimer? = null
    var isLoading: Boolean = false                         // video prepared
    var dynamicDisplayFlag: Boolean = false                // native video show called

    var activeRenderer: VideoPlayer? = null
    var adMeta: NativeAdHandler? = null
    var backupPresenter: NativeAdHandler? = null
    var secondaryRenderer: VideoPlayer? = null

    var xrayController: JioXrayAdViewController? = null
    var executor: ExecutorService? = null
    var cachedFilePaths: HashMap<String, String>? = null
    var adContainer: ViewGroup? = null
    var adListener: AdListener2? = null
    var vastAdController: PresenterHolder? = null
    var adListener2: NativeAdData? = null
    var adVideoController: NativeVideoLifecycleHandler? = null
    var imageLoader: CdnRequestSender? = null
    @JvmField
    var responseHeaders: Map<String, String>? = null

    var sdkEventListener: EventRegistry.Subscriber? = null
    var multiAdEnabled: Boolean = false
    var adUnitId: String? = null

    /**
     * The VIM header counts when it is non-empty. Otherwise the JIO_DATA header is parsed as a
     * JSON object and checked for a non-empty entry under the VIM key name. Malformed JSON or any
     * other exception returns false instead of throwing.
     */
    fun hasVimData(): Boolean {
        return try {
            val vimKey = com.galsavik.jioads.util.a.f.Jio_ADS_VIM
            if (getResponseHeaderValue(vimKey) == null || TextUtils.isEmpty(getResponseHeaderValue(vimKey))) {
                val dataKey = com.galsavik.jioads.util.a.f.JIO_DATA
                if (getResponseHeaderValue(dataKey) == null) return false
                val jsonObject = JSONObject(getResponseHeaderValue(dataKey))
                jsonObject.has(vimKey.responseHeader) &&
                    !TextUtils.isEmpty(jsonObject.get(vimKey.responseHeader).toString())
            } else {
                true
            }
        } catch (_: Exception) { false }
    }

    fun setAudioRenderer(audioAdRenderer: AudioAdRenderer) {
        this.audioAdRenderer = audioAdRenderer
    }

    // Detects master config changes before starting the ad request
    fun proceedWithAdRequest(vastRequestModel: AdRequestModel) {
        if (context != null && !TextUtils.isEmpty(vastRequestModel.getAdspotId())) {
            MercLogger.logDebug(
                    "${vastRequestModel.getAdspotId()} :proceedWithAdRequest"
                )
            if (adType == JioAdView.a.PRISM || context == null) {
                startAdRequest(false, vastRequestModel, "")
            } else {
                // Stays false when there is no master config JSON, when it has no "config" key, or
                // when multi-ad is on and the stored and new "vr" match. Every other path sets it
                // true.
                var isVersionChanged = false
                try {
                    val packageName = getPackageName2()
                    MercLogger.logDebug(
                            "${vastRequestModel.getAdspotId()} : packageName: $packageName"
                        )
                    val masterConfigJson = if (!TextUtils.isEmpty(packageName)) {
                        AdConfigHelper.getConfigJson(context!!, vastRequestModel.getAdspotId()!!, packageName!!)
                    } else null

                    if (!TextUtils.isEmpty(masterConfigJson)) {
                        val masterConfigObject = JSONObject(masterConfigJson)
                        if (masterConfigObject.has("config")) {
                            val configObject = masterConfigObject.getJSONObject("config")
                            if (configObject != null && configObject.has("ma")) {
                                if (configObject.getString("ma") == "1") {
                                    // The app-level "te" pref takes priority. The config's own
                                    // "te" is used only when that pref is empty or "0".
                                    adUnitId = PrefsHelper.getPref(context!!, 0,
                                        "master_config_pref", "config_level_te_" + getPackageName2(), "") as String
                                    MercLogger.logDebug("${vastRequestModel.getAdspotId()} :te value taken from app level")
                                    if (TextUtils.isEmpty(adUnitId) || adUnitId == "0") {
                                        if (configObject.has("te")) adUnitId = configObject.optString("te").toString()
                                    }
                                    MercLogger.logDebug("${vastRequestModel.getAdspotId()} :MultiAd feature is enabled, te:$adUnitId")
                                    multiAdEnabled = true
                                    // The previous multi-ad config is stored per adspot id. Its
                                    // "vr" is compared case-insensitively with the new one, so
                                    // stored "V2" and new "v2" count as the same version.
                                    val oldConfigJson = PrefsHelper.getPref(context!!, 0, "multiad_pref", vastRequestModel.getAdspotId()!!, "") as String
                                    val oldMasterConfigVersion = if (!TextUtils.isEmpty(oldConfigJson)) {
                                        val oldConfigObject = JSONObject(oldConfigJson)
                                        if (oldConfigObject.has("vr")) oldConfigObject.optString("vr") else null
                                    } else null
                                    if (oldMasterConfigVersion != null) {
                                        val newMasterConfigVersion = configObject.optString("vr")
                                        if (oldMasterConfigVersion.equals(newMasterConfigVersion, ignoreCase = true)) {
                                            MercLogger.logDebug("${vastRequestModel.getAdspotId()} :Config version is same.Show ad from local storage. vr = $newMasterConfigVersion")
                                        } else {
                                            MercLogger.logDebug("${vastRequestModel.getAdspotId()} :master config Version Changed : Old vr : $oldMasterConfigVersion New vr : $newMasterConfigVersion")
                                            isVersionChanged = true
                                        }
                                    } else {
                                        MercLogger.logDebug("oldMasterConfigVersion is null means 1st ad request")
                                        isVersionChanged = true
                                    }
                                } else {
                                    isVersionChanged = true
                                }
                            } else {
                                isVersionChanged = true
                                MercLogger.logDebug("${vastRequestModel.getAdspotId()} :adspot does not have multi ad node")
                            }
                        }
                    }
                } catch (e: Exception) {
                    MercLogger.logError("Error in onSuccess() of masterConfig " + Utility.printStacktrace(e))
                    Utility.logError(vastRequestModel.getContext(), vastRequestModel.getAdspotId(), ContactDetails.Priority.HIGH,
                        "EXCEPTION_AFTER_ON_SUCCESS_OF_MASTER_CONFIG", e.toString(), adController?.cslValue,
                        null, "onSuccessOfMasterConfigResponse", "JioAdViewController", adController?.isMultiAd, null)
                }
                // A unit id is passed only when context is an Activity. Otherwise it is cleared so
                // a later request cannot pick up an earlier value.
                if (adUnitId != null && !TextUtils.isEmpty(adUnitId) && context is Activity) {
                    startAdRequest(isVersionChanged, vastRequestModel, adUnitId!!)
                } else {
                    adUnitId = null
                    startAdRequest(isVersionChanged, vastRequestModel, "")
                }
            }
        }
    }

    fun getAudioRendererState(): Int {
        if (audioAdRenderer != null) {
            checkNotNull(audioAdRenderer!!.state)
        }
        return 0
    }

    /**
     * The callback is stored before validation, so it stays set even when initialisation fails.
     */
    fun setAdCallback(callback: AdCallback) {
        renderer = callback

        if (!validateInput()) {
            MercLogger.logQuiet("${adView?.getAdSpotId()}: JioAdViewController Ad request initialization failed")
        } else {
            // Each successful initialisation starts with a fresh cached-path map.
            cachedFilePaths = HashMap()

            if (Utility.getCurrentUIModeType(context) != Configuration.UI_MODE_TYPE_TELEVISION) {
                JioAds.L.getInstance().t(context)
            }

            // Step 1 — UID available?
            if (adController == null || !TextUtils.isEmpty(adController!!.uid)) {
                // When a subscriber id is present and the SIM is unchanged, the uid is refreshed
                // and the limit-tracking and SIM checks are skipped.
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
                MercLogger.logDebug("Limit Ad Tracking is enabled")
                refreshUid()
            } else {
                // Step 3 — SIM changed & not already processing?
                if (Utility.isSIMChanged(context!!) && !adController!!.isSubscriberIdProcessingOn) {
                    MercLogger.logDebug("sim change condition")

                    val processor: SubscriberIdProcessor? = SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                    processor?.start(adPlaybackState)

                    val smartphoneProcessor: SubscriberIdProcessor? = SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                    if (smartphoneProcessor == null) return
                    smartphoneProcessor.requestSubscriberId(context, object : AdLoadCallback {
                        override fun onSuccess(result: Any?) {
                            if (adController != null && !adController!!.isAdAvailable) {
                                // The SIM identifier is stored only on success. A failure leaves
                                // it untouched.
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
                                // The processor is stopped on failure as well as on success, so it
                                // does not stay started after an error.
                                SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                                    ?.stop()
                            }
                        }
                    })
                } else if (adController != null && adController!!.isSubscriberIdProcessingOn) {
                    MercLogger.logDebug("Subscriber Id processing is ON")
                    val processor: SubscriberIdProcessor? = SubscriberIdProcessor.Companion.getProcessor(adController!!.isSubscriberIdRequired)
                    if (processor == null) return
                    processor.start(adPlaybackState)
                } else if (adController!!.isSubscriberIdProcessingOn || !TextUtils.isEmpty(
                        adController!!.subscriberIdValue
                    )
                ) {
                    // Both of the first two branches refresh the uid. Only when processing is
                    // enabled and the uid is empty is the processor started and adController
                    // finished.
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
                            ?.start(adPlaybackState)
                        if (adController != null) adController!!.finish()
                    }
                } else {
                    MercLogger.logDebug("Subscriber Id or Advid processing is OFF & advid or uid is null")
                    val proc = SubscriberIdProcessor.Companion
                    proc.getProcessor(adController!!.isSubscriberIdRequired)
                        ?.start(adPlaybackState)

                    if (adController != null) adController!!.finish()
                }
            }
        }
    }

    /**
     * Showing needs both the prepared flag and dynamicDisplayFlag. This call triggers the show
     * only when show was already requested.
     */
    fun setVideoPrepared(prepared: Boolean) {
        MercLogger.logDebug("setVideoPrepared() called")
        this.isLoading = prepared
        MercLogger.logDebug("isVideoPrepared $prepared , isNativeVideoShowCalled $dynamicDisplayFlag")
        if (prepared && dynamicDisplayFlag) {
            showNativeVideoAd2()
        } else if (adController != null && adType == JioAdView.a.DYNAMIC_DISPLAY && adController!!.adTypeCode == 1) {
            if (!adController!!.isVastAd() &&
                (adController?.isPreparationDone()!! || adController?.isNativeVideo()!!)
            ) {
                // Posted to the main looper so view removal runs on the UI thread. The native
                // handler and player are released right away, before the dismiss runs.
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

    /**
     * True when either controller reports a non-empty ad id list, or when VIM data is present in
     * the response headers.
     */
    fun hasAdContent(): Boolean {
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
     * Reads the stored block end time, in epoch millis, keyed by adspot id plus the block header
     * name. Returns -1 when nothing positive is stored. For example, end 1_000_060_000 with now
     * 1_000_000_000 gives 60000. An expired block gives a negative value, not -1. Needs a non-null
     * context, so it throws after onDestroy.
     */
    fun getBlockRemainingMillis(): Long {
        val tr = PrefsHelper.getPref(context!!,
                3, "ad_seq_and_blk_pref",
                adView?.getAdSpotId() + com.galsavik.jioads.util.a.f.Jio_BLOCK.responseHeader, -1L) as Long
            val diff = if(tr > 0) tr - Calendar.getInstance(Locale.ENGLISH).getTimeInMillis() else -1L
            return diff
    }

    fun parseNativeOrDynamicJsonResponse(loMarkupWrapper: JSONObject) {
        try {
            MercLogger.logDebug("inside parseNativeOrDynamicJsonResponse")
            val statusCode: Int
            val success: Boolean
            // Both keys must be present and non-empty. A missing key makes getString throw, so the
            // catch below logs it and no error is reported.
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

            // Only status 200 with success true reaches the parser. Every other response is
            // reported as NOFILL "No Ad in Inventory", whatever the errors array says.
            if (statusCode == 200 && success) {
                val loResultJson = loMarkupWrapper.getJSONObject("result")
                val nativeAd = adListener2
                if (nativeAd != null) {
                    nativeAd.parseJson(loResultJson)
                }
            } else {
                MercLogger.logError("Error while getting json response")
                // If "errors" is absent, getJSONArray throws and the NOFILL report below is
                // skipped.
                val loErrorArray = loMarkupWrapper.getJSONArray("errors")
                val errors: MutableList<String?> = ArrayList<String?>()
                for (i in 0..<loErrorArray.length()) {
                    errors.add(loErrorArray.getString(i))
                    MercLogger.logError("Error List: $errors")
                }
                val error: com.galsavik.jioads.adinterfaces.a =
                    com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a.ERROR_NOFILL)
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
        MercLogger.logDebug("Inside onDestroy of JioAdViewController")
        releaseTracker()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // shutdownNow rather than shutdown, so queued tasks never start after the references below
        // are cleared.
        if (executor != null && !executor!!.isShutdown) {
            executor!!.shutdownNow()
        }
        executor = null
        // After this point, methods that dereference context with !! throw. Callers must not reuse
        // this controller once it is destroyed.
        context = null
        adType = null
        this.adView = null
        cachedFilePaths = null
        adEventListener = null

        // Native handlers are destroyed and players released before their references are dropped.
        // Nulling alone would leave them holding resources.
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
        // Unregistering removes this listener from the registry, so no further SDK events reach a
        // destroyed controller.
        EventRegistry.Subscriber.getInstance()?.unregister(sdkEventListener)
        sdkEventListener = null
        adArray = null
    }
}
