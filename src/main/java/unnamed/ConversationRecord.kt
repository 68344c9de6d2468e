package unnamed

import org.json.JSONObject

// Holder for string fields, a JSON payload and two item lists.
class ConversationRecord {
    /**
     * All fields are mutable and default to null; callers set only what they have.
     */
    var name: String? = null
    var id: String? = null
    var code: String? = null
    var label: String? = null
    var status: String? = null
    var url: String? = null
    var token: String? = null
    var secret: String? = null
    var json: JSONObject? = null
    var items: List<TrackingUrl?>? = null
    var entries: List<TrackingEvent?>? = null
}
