package unnamed

import android.content.Context
import com.galsavik.jioads.adinterfaces.JioAds
import org.json.JSONArray
import org.json.JSONObject

/**
 * The master config of the ad server and each ad spot's config, kept in the SDK's preferences.
 *
 * The master config is `{"vr": version, "config": {...}, "ttl": seconds}`; its "config" node may
 * hold an object per ad spot id. An ad spot's throttle config is `{"dmn": [domain, ...]}` under
 * the key "thr_<ad spot id>" of the config: each request takes the next domain in turn. The master
 * config is fetched from the ad server (setting CdnRequestSender.AD_SERVER_PROPERTY).
 */
object AdConfigHelper {
    private const val MASTER_PREFS = "master_config_pref"
    private const val MULTI_AD_PREFS = "multiad_pref"
    private const val KEY_MASTER = "master_config"
    private const val KEY_FETCHED_AT = "fetched_at"
    private const val KEY_ORDERS = "orders_"
    private const val KEY_FAILED = "failed_"
    private const val DEFAULT_TTL_SECONDS = 24 * 60 * 60L

    /** Ad spot configs saved in this process, before or instead of the preferences. */
    private val savedConfigs = HashMap<String, String>()
    private val domainIndexes = HashMap<String, Int>()

    /** The stored master config, or null. */
    fun getConfigJson(context: Context, adSpotId: String, packageName: String): String? =
        PrefsHelper.getPreferences(context, MASTER_PREFS).getString(KEY_MASTER, null)

    /** The latest config of the ad spot: its saved multi-ad config, else the master config. */
    fun fetchConfig(context: Context, adSpotId: String?, packageName: String): String =
        getStoredConfig(context, adSpotId ?: "", packageName)
            ?: getConfigJson(context, adSpotId ?: "", packageName) ?: "{}"

    fun getStoredConfig(context: Context, adSpotId: String, packageName: String): String? =
        savedConfigs[adSpotId] ?: PrefsHelper.getPreferences(context, MULTI_AD_PREFS).getString(adSpotId, null)

    fun saveConfig(adSpotId: String?, config: String) {
        adSpotId ?: return
        savedConfigs[adSpotId] = config
        appContext()?.let { PrefsHelper.putString(it, Context.MODE_PRIVATE, MULTI_AD_PREFS, adSpotId, config) }
    }

    fun clearConfig(adSpotId: String?) {
        adSpotId ?: return
        savedConfigs.remove(adSpotId)
        domainIndexes.remove(adSpotId)
        appContext()?.let { PrefsHelper.remove(it, MULTI_AD_PREFS, adSpotId) }
    }

    /** A value of the ad spot's node in the master config, else of the config node itself. */
    fun getConfig(context: Context, adSpotId: String?, packageName: String, key: String): String? {
        val config = configNode(context) ?: return null
        val spotConfig = if (adSpotId != null) config.optJSONObject(adSpotId) else null
        if (spotConfig != null && spotConfig.has(key)) return spotConfig.optString(key)
        return if (config.has(key)) config.optString(key) else null
    }

    fun getIntConfig(context: Context, adSpotId: String?, packageName: String, key: String): Int? =
        getConfig(context, adSpotId, packageName, key)?.toIntOrNull()

    /** Whether a multi-ad config is saved for the ad spot. */
    fun isAdPresentInSp(adSpotId: String?): Boolean {
        adSpotId ?: return false
        if (savedConfigs.containsKey(adSpotId)) return true
        val context = appContext() ?: return false
        return PrefsHelper.getPreferences(context, MULTI_AD_PREFS).contains(adSpotId)
    }

    /** The ad spot's throttle config, `{"dmn": [...]}`, or null. */
    fun getDomainConfig(context: Context, key: String, packageName: String): String? =
        configNode(context)?.optJSONObject("thr_$key")?.toString()

    /** The index of the domain the ad spot used last, or -1 when it is not throttled. */
    fun getThrottleIndex(adSpotId: String?): Int? {
        adSpotId ?: return -1
        val context = appContext() ?: return -1
        return if (configNode(context)?.has("thr_$adSpotId") == true) domainIndexes[adSpotId] ?: 0 else -1
    }

    fun getDomainIndex(key: String): Int? = domainIndexes[key] ?: 0

    /** The domain at the index; the next request takes the next one. */
    fun selectDomain(key: String, domainConfig: String?, index: Int): String? {
        val domains: JSONArray = try {
            JSONObject(domainConfig ?: return null).optJSONArray("dmn") ?: return null
        } catch (e: Exception) {
            return null
        }
        if (domains.length() == 0) return null
        val position = if (index in 0 until domains.length()) index else 0
        domainIndexes[key] = (position + 1) % domains.length()
        return domains.optString(position, null)
    }

    /** The master config is due when none is stored or its ttl has passed. */
    fun shouldFetchMasterConfig(context: Context): Boolean {
        val preferences = PrefsHelper.getPreferences(context, MASTER_PREFS)
        val stored = preferences.getString(KEY_MASTER, null) ?: return true
        val ttl = try {
            JSONObject(stored).optLong("ttl", DEFAULT_TTL_SECONDS)
        } catch (e: Exception) {
            return true
        }
        return System.currentTimeMillis() - preferences.getLong(KEY_FETCHED_AT, 0L) > ttl * 1000
    }

    /** Packages whose master config was fetched in this process (their app session runs). */
    private val sessionPackages = HashSet<String>()

    /** Packages with a master config fetch under way. */
    private val queuedPackages = HashSet<String>()

    /** After failed fetches, the time (millis) until which the next one waits, per package. */
    private val retryUntil = HashMap<String, Long>()
    private val failedFetches = HashMap<String, Int>()

    /** Whether a failed master config fetch still waits out its back-off (Fibonacci seconds). */
    fun isFiboTimerRunning(packageName: String): Boolean =
        System.currentTimeMillis() < (retryUntil[packageName] ?: 0L)

    /** When the stored master config expires (millis); 0 (expired) when none is stored. */
    fun getMasterConfigExpiry(context: Context, packageName: String): Long? {
        val preferences = PrefsHelper.getPreferences(context, MASTER_PREFS)
        val stored = preferences.getString(KEY_MASTER, null) ?: return 0L
        val ttl = try {
            JSONObject(stored).optLong("ttl", DEFAULT_TTL_SECONDS)
        } catch (e: Exception) {
            DEFAULT_TTL_SECONDS
        }
        return preferences.getLong(KEY_FETCHED_AT, 0L) + ttl * 1000
    }

    fun isAppSessionRunning(packageName: String?): Boolean = packageName != null && sessionPackages.contains(packageName)

    fun isRequestQueued(packageName: String): Boolean = queuedPackages.contains(packageName)

    private fun fibonacci(n: Int): Long {
        var a = 1L
        var b = 1L
        repeat(n - 1) { val next = a + b; a = b; b = next }
        return a
    }

    /** Fetches and stores the master config, then answers the listener either way. */
    fun fetchMasterConfig(listener: ConfigListener, context: Context, packageName: String) {
        val server = System.getProperty(CdnRequestSender.AD_SERVER_PROPERTY, "").trimEnd('/')
        if (server.isEmpty()) {
            listener.onConfigChanged(-1, "No ad server set for the master config")
            return
        }
        queuedPackages.add(packageName)
        CdnRequestSender(context).sendRequest(0, "$server/config/$packageName/master.json", null, null, 0, object : ConfigListener {
            override fun onConfigChanged(action: Int, data: Any?) {
                queuedPackages.remove(packageName)
                val failures = (failedFetches[packageName] ?: 0) + 1
                failedFetches[packageName] = failures
                retryUntil[packageName] = System.currentTimeMillis() + fibonacci(failures) * 1000
                listener.onConfigChanged(action, data)
            }

            override fun onConfigUpdate(category: String?, updates: Map<String, String>?) {
                queuedPackages.remove(packageName)
                failedFetches.remove(packageName)
                retryUntil.remove(packageName)
                sessionPackages.add(packageName)
                if (category != null) {
                    PrefsHelper.getPreferences(context, MASTER_PREFS).edit()
                        .putString(KEY_MASTER, category)
                        .putLong(KEY_FETCHED_AT, System.currentTimeMillis())
                        .apply()
                }
                listener.onConfigUpdate(category, updates)
            }
        }, null, true)
    }

    /** Keeps the programmatic and backup orders of an ad spot for its backup ads. */
    fun storeOrders(adSpotId: String?, pgmOrder: ArrayList<String>?, pgmbOrder: ArrayList<String>?) {
        val context = appContext() ?: return
        adSpotId ?: return
        val orders = JSONObject()
        orders.put("pgm", JSONArray(pgmOrder ?: emptyList<String>()))
        orders.put("pgmb", JSONArray(pgmbOrder ?: emptyList<String>()))
        PrefsHelper.putString(context, Context.MODE_PRIVATE, MULTI_AD_PREFS, KEY_ORDERS + adSpotId, orders.toString())
    }

    /** Records that the ad spot's config fetch failed, so no stale config is used for it. */
    fun onConfigFailed(adSpotId: String?) {
        adSpotId ?: return
        clearConfig(adSpotId)
        appContext()?.let {
            PrefsHelper.putString(it, Context.MODE_PRIVATE, MULTI_AD_PREFS, KEY_FAILED + adSpotId, System.currentTimeMillis().toString())
        }
    }

    private fun configNode(context: Context): JSONObject? {
        val stored = PrefsHelper.getPreferences(context, MASTER_PREFS).getString(KEY_MASTER, null) ?: return null
        return try {
            JSONObject(stored).optJSONObject("config")
        } catch (e: Exception) {
            null
        }
    }

    private fun appContext(): Context? = JioAds.getInstance().getContext()
}
