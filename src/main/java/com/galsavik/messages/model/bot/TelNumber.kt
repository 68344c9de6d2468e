/*
 * Phone number read from the JSON key "tel-str" through Gson's SerializedName mapping.
 */
package com.galsavik.messages.model.bot

import com.google.gson.annotations.SerializedName

class TelNumber{
    @SerializedName("tel-str")
    val number: String? = null
}
