/*
 * Holds a recording compose type and a text compose message, both nullable.
 */
package com.galsavik.messages.model.bot

class ComposeAction {
    var composeRecordingMessage: ComposeActionType? = null
    var composeTextMessage: ComposeTextMessage? = null

    constructor(){

    }
}
