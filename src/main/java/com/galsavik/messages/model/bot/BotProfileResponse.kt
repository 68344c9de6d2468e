/*
 * Wraps a profile lookup result as one nullable pcc object.
 */
package com.galsavik.messages.model.bot

class BotProfileResponse {
    val pcc: BotPcc? = null
}
