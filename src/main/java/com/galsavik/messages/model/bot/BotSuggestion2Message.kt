/*
 * Can hold a single general-purpose card, a carousel, or both; neither is required.
 */
package com.galsavik.messages.model.bot

class BotSuggestion2Message {
    var generalPurposeCard: GeneralPurposeCard? = null
    var generalPurposeCardCarousel: GeneralPurposeCardCarousel? = null


}
