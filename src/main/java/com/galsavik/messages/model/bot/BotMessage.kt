/*
 * Persists a bot message in Realm, linking an optional media object and a list of suggestion
 * records.
 */
package com.galsavik.messages.model.bot

import io.realm.RealmList
import io.realm.RealmObject

open class BotMessage : RealmObject() {
    var cardOrientation: String? = null

    var contentType: String? = null

    var displayText: String? = null

    var generalPurposeCardCarouselType = false

    var media: BotMedia? = null

    /**
     * Starting with an empty RealmList keeps this non-null before the object is stored in Realm.
     */
    var suggestions: RealmList<BotMessageSuggestions> = RealmList()

    var title: String? = null
}
