/*
 * Describes one bot contact as read from JSON. Its text fields default to a single space rather
 * than null, while the flags and the icon stay null when the key is missing.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotContactInfo {

    /**
     * A single-space default keeps the value non-null, but isBlank() treats it as blank while
     * isEmpty() does not.
     */
    @SerializedName("id")
    var id: String = " "

    @SerializedName("name")
    var name: String = " "

    @SerializedName("nickname")
    var nickname: String = " "

    /**
     * A nullable Boolean separates an absent flag (null) from an explicit false.
     */
    @SerializedName("featured")
    var featured: Boolean? = null

    @SerializedName("allowOperatorMessaging")
    var allowOperatorMessaging: Boolean? = null

    @SerializedName("new")
    var new: Boolean? = null

    @SerializedName("allowSubscribers")
    var allowSubscribers: Boolean? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("subscribed")
    var subscribed: Boolean? = null

    @SerializedName("verified")
    var verified: Boolean? = null
}
