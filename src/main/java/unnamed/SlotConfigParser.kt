package unnamed

import org.json.JSONException
import org.json.JSONObject

/** A PRISM content slot file: its JSON and the state its warmup fetch left (1: no warmup file). */
class SlotConfig(val json: JSONObject) {
    var state = 0
        private set

    fun updateState(state: Int) {
        this.state = state
    }
}

object SlotConfigParser {
    /** The slot file's JSON, or null when it is empty or not JSON. */
    @JvmStatic
    fun parse(rawJson: String?): SlotConfig? = try {
        if (rawJson.isNullOrEmpty()) null else SlotConfig(JSONObject(rawJson))
    } catch (e: JSONException) {
        null
    }
}
