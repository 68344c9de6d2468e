/*
 * Sends tracking URLs after filling their macros. Each URL goes through Utility.replaceMacros with
 * the country, stored advertising id and uid, package name, mobile number, hashing flag and
 * transaction id. It is then requested with its own CdnRequestSender and UrlCallback, and that
 * callback only writes a debug log tagged with the caller's tag and the resolved URL.
 */
package com.galsavik.retarget

import android.content.Context

import androidx.annotation.Keep

import com.galsavik.jioads.util.Utility

import unnamed.CdnRequestSender
import unnamed.ConfigListener
import unnamed.MercLogger

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
class RetargetNetworkCall constructor(val context: Context) {
    private fun fireUrl(
        urls: List<String>,
        country: String?,
        mobileNo: String,
        hashUser: Boolean,
        tag: String,
        transactionId: String?
    ) {
        // An empty list sends no requests. URLs are sent one by one in list order, and no failure
        // stops the loop.
        urls.forEach {
            val url = Utility.replaceMacros(
                context,
                it,
                null,
                country,
                Utility.getAdvidFromPreferences(context),
                Utility.getUidFromPreferences(context),
                null,
                null,
                null,
                null,
                0,
                false,
                context.packageName,
                mobileNo,
                null,
                hashUser,
                transactionId
            )
            // A new sender and callback are created for each URL, so each result is logged against
            // the exact URL that was sent.
            CdnRequestSender(context).sendRequest(
                0, url, null, Utility.getUserAgentHeader(context),
                0, UrlCallback(tag, url), false, false
            )
        }
    }

    /**
     * Maps the listener's two outcomes to log lines: onConfigChanged is logged as a failure with
     * its detail, and onConfigUpdate as a success, with its map ignored.
     */
    class UrlCallback (val tag: String,val url:String?): ConfigListener {
        override fun onConfigChanged(rejectionCode: Int, detail: Any?) {
            MercLogger.logDebug("$tag URL Failure ${url} ${detail}")
        }

        override fun onConfigUpdate(name: String?, `object`: Map<String, String>?) {
            MercLogger.logDebug("$tag URL Success ${url}")
        }
    }
}
