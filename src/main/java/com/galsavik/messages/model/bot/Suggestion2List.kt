/*
 * Pairs a nullable reply with a nullable action for one suggestion.
 */
package com.galsavik.messages.model.bot

class Suggestion2List{
    var reply: BotReply? = null

    var action: BotAction? = null
}
