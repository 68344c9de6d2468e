/*
 * Holds two URL fields: mediaUrl comes from the "media-url" key, and url from a key of the same
 * name.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotMediaProfile {

    @SerializedName("media-url")
    var mediaUrl: String? = null
        private set
    var url: String? = null
        private set
}
