/*
 * Pairs a media profile with its label, both read-only outside the class.
 */
package com.galsavik.messages.model.bot

class BotMediaEntry {
    var media: BotMediaProfile? = null
        private set
    var label: String? = null
        private set
}
