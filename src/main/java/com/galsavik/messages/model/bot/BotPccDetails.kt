package com.galsavik.messages.model.bot

import unnamed.zw2

/**
 * Every property except nothing is tagged with zw2. Each Kotlin name differs from its hyphenated
 * string, so renames leave the tag untouched.
 */
class BotPccDetails {

    @zw2("media-list")
    val botMediaList: BotMediaList? = null

    @zw2("comm-addr")
    val botAddress: BotAddress? = null

    @zw2("web-resources")
    val botWebRes: BotWebRes? = null

    @zw2("external-properties")
    val botExternalProp:BotExternalProp? = null

    @zw2("org-description")
    val botOrgDesc: String? = null


    @zw2("name")
    val name: BotName? = null
}
