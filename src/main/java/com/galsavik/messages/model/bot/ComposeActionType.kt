package com.galsavik.messages.model.bot

/**
 * A chatbot's "compose recording message" action: the number to send to and the kind of
 * recording ("AUDIO" or "VIDEO"). Either may stay null.
 */
class ComposeActionType {
    var phoneNumber: String? = null
    var type: String? = null
}
