package com.galsavik.messages.model.bot

import unnamed.zw2

class TelNumber{
    /**
     * The annotation gives the key tel-str, which differs from the property name.
     */
    @zw2("tel-str")
    val number: String? = null
}
