/*
 * Wrapper whose single nullable message can hold a card or carousel.
 */
package com.galsavik.messages.model.bot

class  BotSuggestion2{
    var message: BotSuggestion2Message? = null
    constructor(){

    }
}
