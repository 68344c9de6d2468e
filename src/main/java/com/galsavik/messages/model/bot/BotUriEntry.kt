package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

/**
 * label is the only property without a SerializedName tag.
 */
class BotUriEntry {

    @SerializedName("custom-label")
    val customLabel: String? = null

    val label: String? = null

    @SerializedName("addr-uri-type")
    val uriType: String? = null

    @SerializedName("addr-uri")
    val addrUri: String? = null
}
