/*
 * Realm-stored action with optional display text, URL, data, compose action and phone number.
 */
package com.galsavik.messages.model.bot

import io.realm.RealmObject

open class PersistentAction : RealmObject() {
    var displayText: String? = null
    var url: String? = null
    var data: String? = null
    var composeAction: String? = null
    var phoneNumber: String? = null
}
