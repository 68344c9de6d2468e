/*
 * Pairs organisation details under "org-details" with a type string under "pcc-type", both
 * nullable.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class BotPcc {

    @SerializedName("org-details")
    val details:BotPccDetails? = null
    @SerializedName("pcc-type")
     val type:String? = null

}
