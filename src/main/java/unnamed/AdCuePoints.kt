package unnamed

import org.json.JSONObject

/**
 * The PRISM ad model of a video: its creative id, the error message of its last try, and its cue
 * points, each a time range (millis of the video) with the impression URL of the slot.
 * JSON: `{"creativeId": ..., "errorMessage": ..., "cues": [{"start": ms, "end": ms, "impressionUrl": ...}]}`.
 */
class AdCuePoints(json: JSONObject) {
    private val creativeId: String? = json.optString("creativeId").takeIf { it.isNotEmpty() }
    private val errorMessage: String? = json.optString("errorMessage").takeIf { it.isNotEmpty() }
    private val cues: List<Cue> = json.optJSONArray("cues")?.let { array ->
        (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            Cue(Range(it.optLong("start"), it.optLong("end")), it.optString("impressionUrl").takeIf { url -> url.isNotEmpty() })
        }
    } ?: emptyList()

    fun getCreativeId(): String? = creativeId

    fun getErrorMessage(): String? = errorMessage

    fun getCues(): List<Cue>? = cues

    class Range(private val start: Long, private val end: Long) {
        fun getStart(): Long? = start

        fun getEnd(): Long? = end
    }

    class Cue(private val range: Range, private val impressionUrl: String?) {
        fun getRange(): Range? = range

        fun getImpressionUrl(): String? = impressionUrl
    }
}

/** The PRISM ad model as the controller's setAdListener names it. */
typealias AdInfo = AdCuePoints
