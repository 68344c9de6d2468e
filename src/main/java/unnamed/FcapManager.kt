package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * Frequency caps of ads: each shown impression of a campaign (or revenue key) is counted per ad
 * spot, with the cap rule the response gave (JSON) and the time of the last one, in the
 * preferences "fcap_pref".
 */
class FcapManager(private val context: Context?) {
    fun recordFcap(adSpotId: String, key: String, rule: String, impressionUrl: String) {
        val ctx = context ?: return
        val prefs = PrefsHelper.getPreferences(ctx, PREFS)
        val entryKey = adSpotId + "_" + key
        val entry = try {
            JSONObject(prefs.getString(entryKey, null) ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        entry.put("rule", rule)
        entry.put("count", entry.optInt("count", 0) + 1)
        entry.put("last", System.currentTimeMillis())
        entry.put("url", impressionUrl)
        prefs.edit().putString(entryKey, entry.toString()).apply()
    }

    companion object {
        private const val PREFS = "fcap_pref"
    }
}
