/*
 * Both public fetch methods take many request parameters but hand only the context, ad spot id,
 * package name and callback to lookup. They differ only in the array they read, "prod" or
 * "backup", and in the error text a miss reports. lookup reads the saved config for the ad spot,
 * scans it on the calling thread for the first ad still valid, then posts the answer to the
 * callback through mainHandler. storeAdSpots writes separately to the "multiad_pref" preferences,
 * one entry per ad spot.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.adinterfaces.JioAdView
import org.json.JSONArray
import org.json.JSONObject

/**
 * The ads kept on the device for an ad spot: its saved multi-ad config (AdConfigHelper) holds
 * "prod" (production ads) and "backup" (backup ads), each an array of ad objects
 * `{"ad": ..., "config": {...}, "sda": {...}, "iview": {...}, "vradext": {...}, "expiry": millis,
 * "adspots": [...], "deals": [...]}`. A lookup answers with the first ad not expired, on the main
 * thread.
 */
object ConfigStore {
    /**
     * storeAdSpots writes into this preferences file.
     */
    private const val PREFS = "multiad_pref"
    /**
     * Prefixed to the ad spot id, so the lists for spot "A1" are kept under the key "adspots_A1".
     */
    private const val KEY_ADSPOTS = "adspots_"
    /**
     * Every lookup result is posted through this main-looper handler, so callbacks run on the main
     * thread whichever thread called.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A miss here gives the callback a null error text.
     */
    fun fetchCachedProductionAd(
        context: Context, adType: JioAdView.a, adSpotId: String?, ccb: String?, cacheExpiry: Long,
        requestParams: Map<String, String>?, adUnitId: String?, isPrimaryRequest: Boolean,
        callback: AdFetcher.Callback, adRequest: AdRequestParams?, packageName: String, podSize: Int,
        isRefresh: Boolean
    ) {
        lookup(context, adSpotId, packageName, "prod", callback, null)
    }

    fun fetchCachedAd(
        context: Context, adType: JioAdView.a, adSpotId: String?, ccb: String?, cacheExpiry: Long,
        requestParams: Map<String, String>?, adUnitId: String?, isPrimaryRequest: Boolean,
        callback: AdFetcher.Callback, adRequest: AdRequestParams?, packageName: String, podSize: Int,
        isRefresh: Boolean
    ) {
        // Unlike the production lookup, a miss here passes this error message to the callback.
        lookup(context, adSpotId, packageName, "backup", callback, "No backup ad available")
    }

    private fun lookup(
        context: Context, adSpotId: String?, packageName: String, kind: String,
        callback: AdFetcher.Callback, noAdError: String?
    ) {
        // A null adSpotId skips the read, and the callback is then told there is no ad.
        val stored = adSpotId?.let { AdConfigHelper.getStoredConfig(context, it, packageName) }
        // Stored text that is not valid JSON throws and is caught, and a config without the kind's
        // array yields null; either way the result is no ad.
        val ads: JSONArray? = try {
            stored?.let { JSONObject(it).optJSONArray(kind) }
        } catch (e: Exception) {
            null
        }
        val now = System.currentTimeMillis()
        var found: JSONObject? = null
        if (ads != null) {
            for (i in 0 until ads.length()) {
                // Entries that are not JSON objects are skipped, and the scan goes on.
                val ad = ads.optJSONObject(i) ?: continue
                // A missing "expiry" reads as 0, and such an ad never expires. Otherwise expiry
                // must be strictly later than now: with now 1000, expiry 1000 is skipped and 1001
                // is taken.
                val expiry = ad.optLong("expiry", 0L)
                if (expiry == 0L || expiry > now) {
                    found = ad
                    break
                }
            }
        }
        // Only the callback call is posted. The storage read and the scan already ran on the
        // caller's thread.
        mainHandler.post {
            if (found == null) {
                callback.onResult(null, null, null, null, noAdError, null, null, null)
            } else {
                // A hit passes null as the error. Missing "sda", "iview", "vradext", "adspots" or
                // "deals" keys reach the callback as null.
                callback.onResult(
                    found, found.optJSONObject("sda"), found.optJSONObject("iview"), found.optJSONObject("vradext"),
                    null, null, strings(found.optJSONArray("adspots")), strings(found.optJSONArray("deals"))
                )
            }
        }
    }

    /**
     * Keeps the array's order. A null array gives null, while an empty array gives an empty list.
     */
    private fun strings(array: JSONArray?): ArrayList<String?>? {
        array ?: return null
        return (0 until array.length()).mapTo(ArrayList()) { array.optString(it) }
    }

    /** Keeps the competing ad spot ids and deal ids that came with the ad spot's cached ad. */
    fun storeAdSpots(adSpotId: String?, competitiveAdSpotIds: ArrayList<String?>?, dealIds: ArrayList<String?>?) {
        // Nothing is written without an ad spot id or while JioAds has no context.
        adSpotId ?: return
        val context = com.galsavik.jioads.adinterfaces.JioAds.getInstance().getContext() ?: return
        val value = JSONObject()
        // Null lists are saved as empty arrays, so the stored object always has both keys.
        value.put("adspots", JSONArray(competitiveAdSpotIds ?: emptyList<String?>()))
        value.put("deals", JSONArray(dealIds ?: emptyList<String?>()))
        // The key depends only on the ad spot id, so a later call replaces the lists saved earlier
        // for that spot.
        PrefsHelper.putString(context, Context.MODE_PRIVATE, PREFS, KEY_ADSPOTS + adSpotId, value.toString())
    }
}
