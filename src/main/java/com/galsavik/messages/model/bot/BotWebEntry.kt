package com.galsavik.messages.model.bot

/**
 * Neither property has a SerializedName tag. Both are vals fixed at null by Kotlin code.
 */
class BotWebEntry {

    val url: String? = null
    val label: String? = null
}
