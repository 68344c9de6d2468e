/*
 * Wraps the media entries found under the hyphenated "media-entry" JSON key.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotMediaList {
    @SerializedName("media-entry")
    var botMediaEntry: ArrayList<BotMediaEntry>? = null
        private set

}
