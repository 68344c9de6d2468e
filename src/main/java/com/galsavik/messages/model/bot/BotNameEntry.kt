package com.galsavik.messages.model.bot

import unnamed.zw2

/**
 * displayName is a val initialised to null, and no constructor sets it.
 */
class BotNameEntry {
    @zw2("display-name")
    val displayName: String? = null
}
