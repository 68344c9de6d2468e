/*
 * Suggestion card content: optional media, a title, a description and a list of suggestions.
 */
package com.galsavik.messages.model.bot

class SuggestionContent {
    val media: BotMedia? = null

    var title: String? = null

    var description: String? = null

    var suggestions: ArrayList<Suggestion2List>? = null
}
