/*
 * Receives the ad configuration result for one native ad handler and chooses between showing a
 * backup ad and reporting failure. It returns at once when the handler's ad request is gone or
 * destroyed. Received orders are stored for the address first. When pgm or configXml is present,
 * an expiry from the response headers goes to displayBackupAd. Otherwise the ad spot is marked
 * failed, the response handler is set to no-fill and the handler is told the backup ad failed.
 */
package unnamed

import android.text.TextUtils
import com.galsavik.jioads.util.JioAdConstants
import org.json.JSONObject
import java.util.ArrayList

class NativeAdHandler2Callback(private val handler: NativeAdHandler2, val address: String?, val adSpotId: String?) :
    AdConfigFetcher.ConfigListener {

    override fun onConfigLoaded(
        pgm: JSONObject?,
        pgmb: JSONObject?,
        tdtArray: JSONObject?,
        slotId: JSONObject?,
        configXml: String?,
        responseHeaders: Map<String, String>?,
        pgmOrder: ArrayList<String>?,
        pgmbOrder: ArrayList<String>?
    ) {
        val adRequest = NativeAdHandler2.getAdRequest(handler)
        if (adRequest == null || adRequest.isDestroyed()) {
            return
        }
        // Any exception in this block is dropped, so a failure midway leaves neither outcome
        // reported.
        try {
            AdConfigHelper.storeOrders(address, pgmOrder, pgmbOrder)
            if (pgm != null || !TextUtils.isEmpty(configXml)) {
                //newly received config and backup positions
                var expiryTime = -1L
                // Expiry stays -1 when the header is absent or does not parse as a long.
                if (responseHeaders != null && responseHeaders.containsKey(JioAdConstants.ResponseHeader.PGM_EXPIRY.responseHeader)) {
                    try {
                        expiryTime = responseHeaders.get(JioAdConstants.ResponseHeader.PGM_EXPIRY.responseHeader)!!.toLong()
                    } catch (e: Exception) {
                    }
                }

                //Display backup positions based on received config
                MercLogger.logDebug("$address: Selected Backup Ad from locally saved config")
                NativeAdHandler2.displayBackupAd(handler, pgm, pgmb, configXml, expiryTime, adSpotId)
            } else {
                //Config failed and empty backup positions
                if (NativeAdHandler2.getJioAdView(handler) != null)
                    AdConfigHelper.onConfigFailed((NativeAdHandler2.getJioAdView(handler)!!).adSpotId)

                (NativeAdHandler2.getAdResponseHandler(handler))?.setNoFill(true)
                NativeAdHandler2.onBackupAdFailed(handler)
            }
        } catch (exception: Exception) {
            //ignore
        }
    }
}
