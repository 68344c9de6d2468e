/*
 * Realm-stored menu node with display text, an optional action and a list of child nodes of the
 * same type.
 */
package com.galsavik.messages.model.bot

import io.realm.RealmList
import io.realm.RealmObject

open class PersistentMenuAction : RealmObject() {
    var displayText: String? = null
    var nestedEntries: RealmList<PersistentMenuAction>? = null
    var action: PersistentAction? = null

}
