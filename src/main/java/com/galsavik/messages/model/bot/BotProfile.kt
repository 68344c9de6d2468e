/*
 * Realm-stored bot profile: a botId string, nullable contact, branding and category strings, a
 * Long date and a list of persistent menu actions.
 */
package com.galsavik.messages.model.bot

import io.realm.RealmList
import io.realm.RealmObject

open class BotProfile : RealmObject() {
    /**
     * Starts as an empty string, so a new profile never has a null id.
     */
    var botId: String = ""

    var displayName: String? = null

    var displayDesc: String? = null

    var profileIcon: String? = null

    var number: String? = null

    var tc: String? = null

    var website: String? = null

    var email: String? = null

    var address: String? = null

    var backgroundImage: String? = null

    var nickname: String? = null

    var category: String? = null

    var date: Long = 0L

    var persistentMenuEntry: RealmList<PersistentMenuAction>? = null

    /**
     * Joins twelve fields with commas, with nulls printed as "null"; date and persistentMenuEntry
     * are left out.
     */
    override fun toString(): String {
        return "$botId, $displayName, $displayDesc, $profileIcon, $number, $tc, $website, $email, $address, $backgroundImage, $nickname, $category"
    }
}
