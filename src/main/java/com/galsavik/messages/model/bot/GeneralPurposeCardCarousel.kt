/*
 * Several content entries sharing a single layout, as a carousel.
 */
package com.galsavik.messages.model.bot

import java.util.ArrayList

class GeneralPurposeCardCarousel {
    var content: ArrayList<SuggestionContent>? = null
    var layout: SuggestionLayout? = null


}
