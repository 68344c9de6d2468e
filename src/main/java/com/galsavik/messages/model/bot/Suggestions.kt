/*
 * Wraps a single nullable reply for one suggestion.
 */
package com.galsavik.messages.model.bot

class Suggestions {
    var reply: BotReply? = null
}
