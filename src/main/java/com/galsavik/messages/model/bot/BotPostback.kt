/*
 * Mutable holder for one postback data string, null until assigned after construction.
 */
package com.galsavik.messages.model.bot

class BotPostback {

    var data: String? = null
    constructor(){

    }
}
