/*
 * Pairs one card's content with its layout; either may be null.
 */
package com.galsavik.messages.model.bot

class GeneralPurposeCard {
    var content: SuggestionContent? = null
    var layout: SuggestionLayout? = null



}
