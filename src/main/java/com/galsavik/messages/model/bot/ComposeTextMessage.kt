/*
 * Phone number and text for composing a message, both nullable.
 */
package com.galsavik.messages.model.bot

class ComposeTextMessage {
    var phoneNumber: String? = null
    var text: String? = null
}
