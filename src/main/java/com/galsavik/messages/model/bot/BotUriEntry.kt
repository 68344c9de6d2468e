package com.galsavik.messages.model.bot

import unnamed.zw2

/**
 * label is the only property without a zw2 tag.
 */
class BotUriEntry {

    @zw2("custom-label")
    val customLabel: String? = null

    val label: String? = null

    @zw2("addr-uri-type")
    val uriType: String? = null

    @zw2("addr-uri")
    val addrUri: String? = null
}
