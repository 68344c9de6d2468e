package com.galsavik.messages.model.bot

import java.util.ArrayList

import unnamed.zw2

/**
 * webEntry is null, not empty, when nothing has filled it in.
 */
class BotWebRes {

    @zw2("web-entry")
    val webEntry: ArrayList<BotWebEntry>? = null
}
