package com.galsavik.messages.model.bot

/**
 * The url of a chatbot's "open url" suggested action; it may stay null.
 */
class OpenUrl {
    var url: String? = null
}
