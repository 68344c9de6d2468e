/*
 * Holds bot properties, with flags and counts typed as strings. Private setters leave outside code
 * read-only.
 */
package com.galsavik.messages.model.bot

class BotExternalProp {
    var address: String? = null
        private set
    /**
     * This is the only nested object here; every other property is plain text.
     */
    var persistentMenu: PersistentMenu? = null
        private set
    var nickname: String? = null
        private set
    /**
     * Flags like this arrive as strings, so callers must compare or parse the text instead of
     * testing a Boolean.
     */
    var allowCallABot: String? = null
        private set
    var subscribers: String? = null
        private set
    var featured: String? = null
        private set
    var subscribed: String? = null
        private set
    var verified: String? = null
        private set
    var allowOperatorMessaging: String? = null
        private set
    var allowSubscribers: String? = null
        private set
    var subscribersRange: String? = null
        private set
    var firstMessage: String? = null
        private set
    var welcomeImage: String? = null
        private set
}
