package com.galsavik.messages.model.bot

import unnamed.zw2

/**
 * Both properties are vals with no constructor parameters, so Kotlin code here never assigns them.
 */
class BotPcc {

    @zw2("org-details")
    val details:BotPccDetails? = null
    @zw2("pcc-type")
     val type:String? = null

}
