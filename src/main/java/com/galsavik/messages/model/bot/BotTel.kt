package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

/**
 * label has no SerializedName tag, unlike telType and telNb.
 */
class BotTel {
    @SerializedName("tel-type")
    val telType: String? = null

    @SerializedName("tel-nb")
    val telNb: TelNumber? = null

    val label: String? = null
}
