/*
 * Sends error pings for parsed video ads. Each public method finds an error URL, either from an
 * ad's inline or wrapper element or passed in directly. It skips null or empty URLs and hands the
 * rest, with a fixed error code, to fireErrorCall. fireErrorCall fills the URL's macros, sends it
 * through a new CdnRequestSender and writes a high-priority error log. Nothing holds state between
 * calls, so the methods can be called in any order.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.Utility

/**
 * Both fields are nullable. A null context turns every report into a debug log only, and
 * loggingEnabled is passed to both the request sender and the error log.
 */
class VastErrorReporter(val context: Context?, val loggingEnabled:Boolean?) {

    fun fireInvalidSchemaError(
        vastTag: VastAd?, adSpotId: String,
        advertisingId: String, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug:String?, bannerView: JioAdView?) {
        // Only the inline element's error URL is used, with code 101; a tag with no inline
        // content, or with an empty URL, fires nothing.
        vastTag?.inLine?.let {
            if (it.errorUrl != null && !TextUtils.isEmpty(it.errorUrl)) {
                MercLogger.companion.logDebug("Firing Not Valid Schema Error 101")
                fireErrorCall(
                    it.errorUrl,
                    "101",
                    adSpotId,
                    advertisingId,
                    adSpotProvider,
                    dimensList,
                    vidImpUrl,
                    enableDebug,bannerView
                )
            }
        }
    }

    fun fireXmlParseErrors(
        vast: VastModel?, adSpotId: String,
        advertisingId: String, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, videoView: JioAdView?) {
        // Every ad in the list is reported with code 100, so a model holding three ads can fire up
        // to three requests.
        vast?.ads?.let { vastAd ->
            var i = 0
            val len = vastAd.size
            while (i < len) {
                // The wrapper is tried only when the ad has no inline element. An inline element
                // with an empty URL still makes let return a non-null Unit, so the elvis branch is
                // skipped and nothing fires for that ad.
                val vastTag = vastAd[i]
                // Use the inline ad's error URL, else the wrapper's
                vastTag?.inLine?.let {
                    if (it.errorUrl != null && !TextUtils.isEmpty(it.errorUrl)) {
                        fireErrorCall(
                            it.errorUrl,
                            "100",
                            adSpotId,
                            advertisingId,
                            adSpotProvider,
                            dimensList,
                            vidImpUrl,
                            enableDebug,videoView
                        )
                    }
                } ?: vastTag?.wrapper?.let {
                    if (it.errorUrl != null && !TextUtils.isEmpty(it.errorUrl)) {
                        fireErrorCall(
                            it.errorUrl,
                            "100",
                            adSpotId,
                            advertisingId,
                            adSpotProvider,
                            dimensList,
                            vidImpUrl,
                            enableDebug, videoView
                        )
                    }
                }
                i++
            }
        }
    }


    /**
     * Callers must pass a non-null URL, because it is force-unwrapped whenever the context is
     * present; each public method checks its URL first. The error code goes into the macro
     * replacement together with the ad spot, its value from Utility.getCcbValue, the advertising
     * id, the provider, the dimensions and the impression URL.
     */
    private fun fireErrorCall(
        vastErrorUrl: String?, errorCode: String, adSpotId: String?,
        advertisingId: String?, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?)
    {
        // Build the error url by filling in its macros, including the error code
        val errorUrl =
            this.context?.let { Utility.replaceMacros(it, vastErrorUrl!!, adSpotId, Utility.getCcbValue(this.context,adSpotId), advertisingId,adSpotProvider, dimensList, errorCode,
                JioAdView.a.INSTREAM_VIDEO, "", 1, false,
                vidImpUrl, enableDebug,bannerView, false) }
        // With a null context the URL is never built, so this logs a null URL and no request
        // follows.
        MercLogger.companion.logDebug("Error Logging : $errorCode ,Error Url->$errorUrl")


        // Fire the error url and log the error
        context?.let {
            // A new sender is created for each error report.
            val cdnRequestSender = CdnRequestSender(it)

            // The built URL is trimmed before it is sent, and the user agent header comes from the
            // same context.
            cdnRequestSender.sendRequest(
                0, errorUrl?.trim(), null,
                Utility.getUserAgentHeader(context), 0, null,
                loggingEnabled, true
            )

            // The error log is written after the send call and carries the error code in its
            // message.
            Utility.logError(
                context,
                adSpotId,
                ContactDetails.Priority.HIGH,
                "VAST Error",
                "Error in VAST ad.ErrorCode:$errorCode",
                AdCslValue(),
                "adId",
                "fireApiCall",
                "ErrorLoggingController",
                loggingEnabled,
                null
            )
        }
    }

    fun fireMediaDisplayError(
        mediaError: String?, adSpotId: String?,
        advertisingId: String?, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?)
    {
        // The string passed in is itself the error URL; an empty one is ignored, otherwise code
        // 405 is sent before the debug log.
        mediaError?.let {
            if (!TextUtils.isEmpty(it)) {
                fireErrorCall(
                    it,
                    "405",
                    adSpotId,
                    advertisingId,
                    adSpotProvider,
                    dimensList,
                    vidImpUrl,
                    enableDebug,
                    bannerView
                )
                MercLogger.companion.logDebug("Firing MediaFile Display Error = $it")
            }
        }
    }

    fun fireWrapperRedirectError(
        wrapperErrorTag: VastAd?, adSpotId: String?,
        advertisingId: String?, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?)
    {

        // Only the wrapper's error URL is used here, with code 301.
        wrapperErrorTag?.wrapper?.let {
            if (it.errorUrl != null && !TextUtils.isEmpty(it.errorUrl)) {
                MercLogger.companion.logDebug("Firing Wrapper Redirect Error Event 301")
                fireErrorCall(
                    it.errorUrl,
                    "301",
                    adSpotId,
                    advertisingId,
                    adSpotProvider,
                    dimensList,
                    vidImpUrl,
                    enableDebug,
                    bannerView
                )
            }
        }
    }

    fun fireMediaUriTimeout(
        mediaTimeoutError: String?, adSpotId: String?,
        advertisingId: String?, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?)
    {
        // Sends code 402 for a URL passed in directly and logs before the call;
        // fireMediaRequestTimeout sends the same code but logs after it.
        if (mediaTimeoutError != null && !TextUtils.isEmpty(mediaTimeoutError)) {
            MercLogger.companion.logDebug("Firing Media URI Request TimeOut Error 402")
            fireErrorCall(
                mediaTimeoutError,
                "402",
                adSpotId,
                advertisingId,
                adSpotProvider,
                dimensList,
                vidImpUrl,
                enableDebug,
                bannerView
            )
        }
    }

    fun fireWrapperError(
        wrapperErrorTag: VastAd?, adSpotId: String,
        advertisingId: String, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?)
        {
            // Uses the same wrapper-only lookup as the redirect case, but reports code 300.
            wrapperErrorTag?.wrapper?.let {
                if (it.errorUrl != null && !TextUtils.isEmpty(it.errorUrl)) {
                    MercLogger.companion.logDebug("Firing Wrapper Error Event 300")
                    fireErrorCall(
                        it.errorUrl,
                        "300",
                        adSpotId,
                        advertisingId,
                        adSpotProvider,
                        dimensList,
                        vidImpUrl,
                        enableDebug,
                        bannerView
                    )
                }

            }
    }

    fun fireMediaRequestTimeout(
        mediaError: String?, adSpotId: String?,
        advertisingId: String?, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?) {
        mediaError?.let {
            if (!TextUtils.isEmpty(it)) {
                fireErrorCall(
                    it,
                    "402",
                    adSpotId,
                    advertisingId,
                    adSpotProvider,
                    dimensList,
                    vidImpUrl,
                    enableDebug,
                    bannerView
                )
                MercLogger.companion.logDebug("Firing Media URI Request TimeOut Error 402")
            }
        }
    }

    fun fireWrapperEmptyError(
        wrapperErrorUrl: String?, adSpotId: String?,
        advertisingId: String?, adSpotProvider: String?,
        dimensList: MutableMap<String, String>?, vidImpUrl: String?,
        enableDebug: String?, bannerView: JioAdView?)
        {
            // Unlike the other reporters that take a URL directly, this one also needs a non-null
            // ad spot id before it fires code 303.
            if (wrapperErrorUrl != null && !TextUtils.isEmpty(wrapperErrorUrl) && adSpotId != null) {
                MercLogger.companion.logDebug("Firing Wrapper Empty Error Event 303")
                fireErrorCall(
                    wrapperErrorUrl,
                    "303",
                    adSpotId,
                    advertisingId,
                    adSpotProvider,
                    dimensList,
                    vidImpUrl,
                    enableDebug,bannerView
                )
            }
    }

}
