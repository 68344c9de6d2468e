/*
 * Holds one page of a bot listing: the bots returned and counters for where the page sits in the
 * full result.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotData {

    /**
     * Every counter is nullable, so an omitted key leaves it null rather than zero.
     */
    @SerializedName("itemsReturned")
    var itemsReturned: Int? = null

    @SerializedName("startIndex")
    var startIndex: Int? = null

    @SerializedName("totalItems")
    var totalItems: Int? = null

    @SerializedName("bots")
    var bots: List<BotContactInfo>? = null
}
