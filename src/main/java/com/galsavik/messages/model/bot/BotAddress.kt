/*
 * Maps an address whose JSON keys are hyphenated or short ("uri-entry", "tel") onto Kotlin names;
 * each field stays null when its key is absent.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotAddress {
    @SerializedName("uri-entry")
    var botUriEntry: ArrayList<BotUriEntry>? = null
        private set
    @SerializedName("tel")
    var botTel: BotTel? = null
        private set
}
