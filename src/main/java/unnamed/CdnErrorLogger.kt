/*
 * Sends error reports to a CDN error endpoint as GET query data, gated by the logging switches in
 * AdCslValue and by the report's priority. logError checks the switches and connectivity, builds
 * the URL from the package name, and hands off to sendLogs. sendLogs URL-encodes the JSON from
 * Utility.getJsonData and splits it into LIMIT-sized pieces. sendRequest sends each piece through
 * a new CdnRequestSender and only logs the outcome.
 */
package unnamed

import android.content.Context
import com.galsavik.jioads.util.Utility
import java.io.IOException
import java.net.URLEncoder
import kotlin.math.min

object CdnErrorLogger {

    /**
     * Maximum characters of encoded data per request; longer data is split across several
     * requests.
     */
    private const val LIMIT = 1536

     /**
      * Nothing is sent when adCslValue or contactDetails is null.
      */
     fun logError(context: Context?, contactDetails: ContactDetails?, adCslValue: AdCslValue?, isAdvanced: Boolean?) {
        adCslValue?.let {
            // With no switch enabled, no priority is logged at all.
            if (!(it.isAllErrorLoggingEnabled() || it.isHighSeverityLoggingEnabled() ||
                        it.isMidSeverityLoggingEnabled() || it.isLowSeverityLoggingEnabled())) {
                MercLogger.logDebug("CDN Error logging is disabled")
                return
            }

            // Each priority needs its own switch or the all-errors switch. A priority other than
            // HIGH, MED or LOW passes once any switch is on.
            contactDetails?.let { cdnVendorKey ->
                if (cdnVendorKey.priority == ContactDetails.Priority.HIGH &&
                    !(it.isAllErrorLoggingEnabled() || it.isHighSeverityLoggingEnabled())) {
                    MercLogger.logDebug("CDN Error logging is disabled for high severity errors")
                    return
                }

                if (cdnVendorKey.priority == ContactDetails.Priority.MED &&
                    !(it.isAllErrorLoggingEnabled() || it.isMidSeverityLoggingEnabled())) {
                    MercLogger.logDebug("CDN Error logging is disabled for Mid severity errors")
                    return
                }

                if (cdnVendorKey.priority == ContactDetails.Priority.LOW &&
                    !(it.isAllErrorLoggingEnabled() || it.isLowSeverityLoggingEnabled())) {
                    MercLogger.logDebug("CDN Error logging is disabled for low severity errors")
                    return
                }

                if (context != null && Utility.isInternetAvailable(context)) {
                    val packageName = context.packageName
                    MercLogger.logDebug("Inside syncError().packageName: $packageName")

                    val url = "https://cdn-errors.example/err/<PACKAGE_NAME>/an_err.gif"
                        .replace("<PACKAGE_NAME>", packageName)
                        // The error host is the ad side's: the ad server setting points it at this machine where it is set
                        .replace("https://cdn-errors.example", System.getProperty(CdnRequestSender.AD_SERVER_PROPERTY) ?: "https://cdn-errors.example")
                    sendLogs(context, contactDetails, url, isAdvanced)
                } else {
                    MercLogger.logError("internet is not available or context is null")
                }
            }
        }
    }

    fun sendLogs(context: Context, contactDetails: ContactDetails?, url: String, isAdvanced: Boolean?) {
        try {
            var url = url
            if (contactDetails != null && context.packageName != null) {
                val jsonData: Any? = Utility.getJsonData(context, contactDetails)
                val encodedErrorData = URLEncoder.encode(jsonData.toString(), "UTF-8")
                // Example: 4000 encoded characters become pieces of 1536, 1536 and 928, each sent
                // as its own request with the same base URL.
                if (encodedErrorData.length > LIMIT) {
                    // Long payloads are sent in chunks of at most LIMIT characters
                    val list = ArrayList<String>(0)
                    var i = 0
                    while (i < encodedErrorData.length) {
                        list.add(encodedErrorData.substring(i, min(i + LIMIT, encodedErrorData.length)))
                        i += LIMIT
                    }
                    for (param in list) {
                        sendRequest(context, "$url?data=$param", isAdvanced)
                    }
                } else {
                    url += "?data=$encodedErrorData"
                    sendRequest(context, url, isAdvanced)
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught here, such as UnsupportedEncodingException from
            // URLEncoder; other exceptions propagate to the caller.
            MercLogger.logError(Utility.printStacktrace(e))
        }
    }

    fun sendRequest(context: Context, url: String, isAdvanced: Boolean?) {
        MercLogger.logDebug("CDN Error URL: $url")
        val cdnRequestSender = CdnRequestSender(context)
        // trim with it <= ' ' strips spaces and control characters from both ends. The result of
        // the request only reaches the logs, through the two listener callbacks.
        cdnRequestSender.sendRequest(0, url.trim { it <= ' ' }, null, null, 0, object: ConfigListener {
            override fun onConfigUpdate(event: String?, map: Map<String, String>?) {
                MercLogger.logDebug("CDN error logging success")
            }
            override fun onConfigChanged(status: Int, error: Any?) {
                MercLogger.logDebug("Error while CDN logging." +
                            "Response code: $status ,error: $error")
            }
        }, isAdvanced, true)
    }

}
