/*
 * Maps the "web-entry" key to a nullable list of web entries.
 */
package com.galsavik.messages.model.bot

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class BotWebRes {

    @SerializedName("web-entry")
    val webEntry: ArrayList<BotWebEntry>? = null
}
