package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

/**
 * Every property except nothing is tagged with SerializedName. Each Kotlin name differs from its hyphenated
 * string, so renames leave the tag untouched.
 */
class BotPccDetails {

    @SerializedName("media-list")
    val botMediaList: BotMediaList? = null

    @SerializedName("comm-addr")
    val botAddress: BotAddress? = null

    @SerializedName("web-resources")
    val botWebRes: BotWebRes? = null

    @SerializedName("external-properties")
    val botExternalProp:BotExternalProp? = null

    @SerializedName("org-description")
    val botOrgDesc: String? = null


    @SerializedName("name")
    val name: BotName? = null
}
