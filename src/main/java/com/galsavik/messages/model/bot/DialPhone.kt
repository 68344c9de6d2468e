/*
 * Holds the phone number to dial, which stays null until set.
 */
package com.galsavik.messages.model.bot

class DialPhone {
    var phoneNumber: String? = null
}
