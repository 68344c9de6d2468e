/*
 * Holds a nullable list of Suggestion2List entries, null until assigned.
 */
package com.galsavik.messages.model.bot

import java.util.ArrayList

class BotSuggestions {
    var suggestions: ArrayList<Suggestion2List>? = null
    constructor(){

    }
}
