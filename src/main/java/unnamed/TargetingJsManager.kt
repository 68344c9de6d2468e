package unnamed

import android.content.Context

/**
 * Fetches the targeting script from the ad server. The callback gets an empty script when there is
 * no context or the fetch fails, and the caller then falls back to its bundled asset.
 */
object TargetingJsManager {
    private const val SCRIPT_PATH = "/targeting/TargetingValidator.js"

    fun fetchScript(context: Context?, callback: AdTargetingValidator.ScriptLoadCallback) {
        if (context == null) {
            callback.onScriptLoaded("")
            return
        }
        val server = System.getProperty(CdnRequestSender.AD_SERVER_PROPERTY, "").trimEnd('/')
        if (server.isEmpty()) {
            callback.onScriptLoaded("")
            return
        }
        CdnRequestSender(context).sendRequest(0, server + SCRIPT_PATH, null, null, 0, object : ConfigListener {
            override fun onConfigChanged(action: Int, data: Any?) {
                callback.onScriptLoaded("")
            }

            override fun onConfigUpdate(category: String?, updates: Map<String, String>?) {
                callback.onScriptLoaded(category ?: "")
            }
        }, null, false)
    }
}
