package com.galsavik.messages.model.bot

import unnamed.zw2

/**
 * Renaming nameEntry leaves the zw2 string "name-entry" unchanged; the two are kept apart.
 */
class BotName {
    @zw2("name-entry")
    val nameEntry: BotNameEntry? = null
}
