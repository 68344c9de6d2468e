/*
 * Bundles an optional display text with several optional action objects, all mutable and null
 * until assigned.
 */
package com.galsavik.messages.model.bot

class BotAction {
    var displayText: String? = null
    var dialerAction: DialerAction? = null
    var composeAction: ComposeAction? = null
    var postback: BotPostback? = null
    var urlAction: UrlAction? = null
}
