/*
 * Carries a display name mapped by Gson from the "display-name" key.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotNameEntry {
    @SerializedName("display-name")
    val displayName: String? = null
}
