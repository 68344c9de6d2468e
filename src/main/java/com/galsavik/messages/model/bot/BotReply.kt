/*
 * Pairs the text shown for a reply with its postback payload.
 */
package com.galsavik.messages.model.bot

class BotReply {
    var displayText: String? = null
    var postback: BotPostback? = null
}
