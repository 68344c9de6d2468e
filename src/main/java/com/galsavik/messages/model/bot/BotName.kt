package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

/**
 * Renaming nameEntry leaves the SerializedName string "name-entry" unchanged; the two are kept apart.
 */
class BotName {
    @SerializedName("name-entry")
    val nameEntry: BotNameEntry? = null
}
