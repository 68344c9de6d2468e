package com.galsavik.messages.model.bot

import unnamed.zw2

/**
 * label has no zw2 tag, unlike telType and telNb.
 */
class BotTel {
    @zw2("tel-type")
    val telType: String? = null

    @zw2("tel-nb")
    val telNb: TelNumber? = null

    val label: String? = null
}
