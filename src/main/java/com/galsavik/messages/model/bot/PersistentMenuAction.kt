package com.galsavik.messages.model.bot

import unnamed.RealmList
import unnamed.RealmObject

open class PersistentMenuAction : RealmObject() {
    var displayText: String? = null
    /**
     * This list holds the same type, so menu actions can nest to any depth.
     */
    var nestedEntries: RealmList<PersistentMenuAction>? = null
    var action: PersistentAction? = null

}
