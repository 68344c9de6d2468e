/*
 * Card layout, with orientation and width kept as raw nullable strings.
 */
package com.galsavik.messages.model.bot

class SuggestionLayout {
    var cardOrientation: String? = null
    var cardWidth: String? = null
}
