package unnamed

import org.json.JSONObject
import java.util.ArrayList

/** The fetch of an ad spot's stored ad config. */
object AdConfigFetcher {
    /**
     * Answers the fetch: the programmatic and backup configs (or the raw config XML), the response
     * headers, and the orders of the programmatic and backup positions.
     */
    interface ConfigListener {
        fun onConfigLoaded(
            pgm: JSONObject?,
            pgmb: JSONObject?,
            tdtArray: JSONObject?,
            slotId: JSONObject?,
            configXml: String?,
            responseHeaders: Map<String, String>?,
            pgmOrder: ArrayList<String>?,
            pgmbOrder: ArrayList<String>?
        )
    }
}
