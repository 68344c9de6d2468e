/*
 * Wraps a suggestions response and serializes itself to JSON.
 */
package com.galsavik.messages.model.bot

import com.google.gson.Gson

class BotMessageFormat {
    var response: Suggestions? = null
    /**
     * A new Gson is created on each call. Under Gson defaults, a null response is left out of the
     * output.
     */
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
