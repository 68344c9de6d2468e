package unnamed

import android.content.Context
import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.a.a_2
import com.galsavik.jioads.util.Utility
import com.galsavik.jioads.xrayview.controller.JioXrayAdViewController
import java.util.concurrent.ExecutorService
import org.json.JSONException
import org.json.JSONObject

/**
 * controller holds business logic for each AdView instance.
 */
class AdViewController {

    var adType: JioAdView.a? = null

    var adView: JioAdView? = null

    var context: Context? = null

    var ccbValue: String? = null

    var adController: AdRequest? = null

    var adUnitId: String? = null

    var vastAdController: PresenterHolder? = null

    var nativeVideoView: AdListenerCallback? = null

    var renderer: AdCallback? = null

    var multiAdEnabled: Boolean = false

    var executor: ExecutorService? = null

    var xrayController: JioXrayAdViewController? = null

    fun handleAdResponse(adResponse: String?, headers: Map<String, String>?) {
        // A missing or destroyed request controller ends handling here, before any header is read
        // or any callback fires.
        if (adController == null || adController!!.isDestroyed()) {
            MercLogger.logDebug("JioAdView object already destroyed")
            return
        }

        // Trusted-app gating runs before the mediation and media-array headers are processed, so
        // an untrusted app never reaches them.
        if (adController!!.requiresTrustedApp() && !isTrustedApp()) {
            // When the response is flagged as ignored, the renderer gets a null response and no
            // error is raised.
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

        processMediationResponse(headers)

        // A true result means the media array took over the response, so the tracker release,
        // stores, sequencing and block expiry below are skipped.
        if (parseMediaArray(headers)) {
            return
        }

        // These steps run before the body is checked, so they also happen for an empty response.
        releaseTracker()

        saveLocalStore()

        saveGlobalId()

        // Store the adSequence String
        storeAdSequence(getResponseHeaderValue(com.galsavik.jioads.util.a.f_2.Jio_AD_SEQUENCING_CONFIG), true)

        saveBlockExpiry()

        if (!TextUtils.isEmpty(adResponse)) {

            var jsonRes: JSONObject? = null
            var isSuccess = true
            var errorObj: JSONObject? = null

            try {
                jsonRes = JSONObject(adResponse!!)

                // If "success" is absent and multi-ad is off, isSuccess stays true and the object
                // is used as is.
                if (jsonRes.has("success")) {
                    isSuccess = jsonRes.getBoolean("success")
                } else if (multiAdEnabled) {
                    // if we are in multi ad then we will bring all responses inside "result" and success = true
                    val object1 = JSONObject()
                    // For example, {"a":1} becomes
                    // {"result":{"a":1},"success":true,"statusCode":200}.
                    try {
                        object1.put("result", jsonRes)
                        object1.put("success", true)
                        object1.put("statusCode", 200)
                    } finally {
                        // The finally makes jsonRes point at the wrapper even if a put throws;
                        // that exception then reaches the catch below.
                        jsonRes = object1
                    }
                }

                // Only the first entry of "errors" is used.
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

                // Branch order decides the route. INTERSTITIAL and DYNAMIC_DISPLAY fit the native,
                // VAST and HTML branches, and ad type header 10 fits all three, so a JSON body or
                // header 7 or 10 is handled as native first.
                if (!TextUtils.isEmpty(adResponse)
                    && (adType == JioAdView.a.CONTENT_STREAM
                            || adType == JioAdView.a.INFEED
                            || adType == JioAdView.a.CUSTOM_NATIVE
                            || adType == JioAdView.a.INTERSTITIAL
                            || adType == JioAdView.a.DYNAMIC_DISPLAY)
                    && (isJsonResponse(headers) || getResponseHeaderInt(
                        com.galsavik.jioads.util.a.f_2.Jio_AD_TYPE
                    ) == 7 || getResponseHeaderInt(
                        com.galsavik.jioads.util.a.f_2.Jio_AD_TYPE
                    ) == 10)
                ) {
                    // Merc-Native Ad Response
                    adController?.setResponseType(0)
                    MercLogger.logDebug(adView?.adSpotId + ": jio Native Ad")
                    // jsonRes is null only when the body did not parse. The raw text is then sent
                    // trimmed of spaces and control characters. A blank body sends nothing and
                    // leaves the state unchanged.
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
                    && (isXmlContent(headers) || getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_AD_TYPE) == 5 || getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_AD_TYPE) == 10 || getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_AD_TYPE) == 11)
                    && !TextUtils.isEmpty(adResponse)
                ) {
                    // Vast Ad Response
                    adController?.setResponseType(1)
                    MercLogger.logQuiet("Jio Vast Ad")

                    // An instream video that is already PREPARED is not moved back to RECEIVED.
                    if (adView?.getAdType() == JioAdView.a.INSTREAM_VIDEO) {
                        if (adView?.getAdState() != JioAdView.b.PREPARED) {
                            adController?.setAdState(JioAdView.b.RECEIVED)
                        }
                    } else {
                        adController?.setAdState(JioAdView.b.RECEIVED)
                    }

                    // The cast assumes any existing vastAdController is a NativeAdHandler2.
                    if (vastAdController != null) {
                        // Reuse the existing controller unless the ad pod loops infinitely
                        if (adController?.getAdPodVariant() != com.galsavik.jioads.util.a.a_2.INFINITE_AD_DURATION_WITH_LOOP){
                            (vastAdController as NativeAdHandler2).processAdResponse(
                                adResponse,
                                renderer,
                                adView,
                                context
                            )
                            return
                        }
                    }
                    // With the looping pod variant, or with no handler yet, a fresh
                    // NativeAdHandler2 replaces the old one.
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
                    MercLogger.logDebug("Jio Interstitial Ad")
                    adController?.onHtmlResponse()
                    adController?.setAdState(JioAdView.b.RECEIVED)
                    // Macros are filled in before the markup reaches the renderer. The "cid"
                    // response header is passed through.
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
                            || getResponseHeaderInt(com.galsavik.jioads.util.a.f_2.Jio_AD_TYPE) == 10
                ) {
                    // HTML
                    adController?.setResponseType(2)
                    MercLogger.logDebug("Jio Dynamic Display HTML Ad")

                    // Once the ad has rendered, the state is not reset to RECEIVED, but the
                    // renderer still gets the new markup.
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
                    adController?.setResponseType(0)
                    // Merc-Native Ad Response
                    xrayController = JioXrayAdViewController(adView, context, adController, adController?.getAdDimensions())
                    xrayController?.j(adResponse, adView?.prismContainer)
                } else {
                    // Error msg for mismatch ad type
                    var adError =
                        com.galsavik.jioads.adinterfaces.a.d.a(a_2.ERROR_MISMATCH_AD_TYPE)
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
                // Both stay empty when there is no error object. That maps to ERROR_NOFILL with
                // the message "Ad failed to load: ".
                var errCode = ""
                var errMsg: String? = ""
                if (errorObj != null) {
                    try {
                        errCode = errorObj.getString("errorCode")
                        // Frequency-cap codes C31 to C46 are reported to the caller as a plain
                        // no-fill. Only the debug log names the specific cap.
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

                // Only these codes get a specific error type. Every other code, including the cap
                // codes above, becomes ERROR_NOFILL.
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

                // No-fill passes true as the second argument, and every other error passes false.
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
            val adError = com.galsavik.jioads.adinterfaces.a.d.a(a_2.ERROR_NOFILL)
            adError.i("No Ad in Inventory")
            // For an empty body on a supported type with an active request, the error goes
            // straight to the ad view instead of through handleAdError.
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

            // A looping instream pod also tells both renderer utilities about the no-fill, unless
            // the video view has been released.
            if (adType == JioAdView.a.INSTREAM_VIDEO && adView?.adpodVariant == com.galsavik.jioads.util.a.a_2.INFINITE_AD_DURATION_WITH_LOOP){
                if (nativeVideoView?.isReleased() == false) {
                    nativeVideoView?.jioVastAdRendererUtility1?.onNoFill()
                    nativeVideoView?.jioVastAdRendererUtility2?.onNoFill()
                }
            }
        }
    }
}
