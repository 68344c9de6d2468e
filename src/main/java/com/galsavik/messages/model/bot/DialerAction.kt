/*
 * Wraps one DialPhone target, null after the no-argument constructor.
 */
package com.galsavik.messages.model.bot

class DialerAction {
    var dialPhoneNumber: DialPhone? = null
    constructor(){

    }

}
