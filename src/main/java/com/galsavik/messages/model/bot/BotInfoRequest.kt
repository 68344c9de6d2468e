/*
 * Gathers identifiers, text and rich content for a bot request, with a retry counter that defaults
 * to 1.
 */
package com.galsavik.messages.model.bot

import com.vallelia.android.juiceinterface.RichMessage

import java.util.Vector

class BotInfoRequest {
    var aMsgId: String? = null
    var contactId: String? = null
    var message: String? = null
    var displayName:String? = null
    /**
     * Rich parts are kept in a java.util.Vector, whose methods are synchronized.
     */
    var richMessage: Vector<RichMessage>? = null
    var retryCount: Int = 1
}
