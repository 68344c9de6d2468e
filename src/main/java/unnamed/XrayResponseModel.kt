package unnamed

import org.json.JSONObject

/**
 * One product of a PRISM / Xray carousel, read from its JSON item: title, price (as sent, and as a
 * number), discount percent, icon and image URLs, call to action, landing and fallback URLs, click
 * tracking URL and the click data handed to the click handler.
 */
class XrayResponseModel(private val json: JSONObject) {
    private fun text(key: String): String? =
        if (json.has(key) && !json.isNull(key)) json.optString(key) else null

    fun getTitle(): String? = text("title")

    fun getPrice(): String = text("price") ?: "0"

    fun getPriceValue(): Double = json.optDouble("price", 0.0).takeIf { !it.isNaN() } ?: 0.0

    fun getDiscountPercent(): Int = json.optInt("discount", 0)

    fun getIconImage(): String = text("icon") ?: ""

    fun getImageUrl(): String = text("image") ?: ""

    fun getCtaText(): String? = text("cta")

    fun getLandingUrl(): String? = text("landingUrl")

    fun getFallbackUrl(): String? = text("fallbackUrl")

    fun getTrackingUrl(): String? = text("trackingUrl")

    fun getClickData(): JSONObject? = json.optJSONObject("clickData")
}
