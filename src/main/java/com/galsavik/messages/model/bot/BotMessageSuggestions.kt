/*
 * Stores in Realm a suggestion with title, description, optional media and four flattened action
 * slots: unsuffixed fields form the first, suffixes 2 to 4 the rest, each with display text, data,
 * URL, compose action and phone number. Only id, starting at 0, is non-null.
 */
package com.galsavik.messages.model.bot

import io.realm.RealmObject

open class BotMessageSuggestions  : RealmObject() {

	var id: Long = 0

	var description: String? = null

	var title: String? = null

	var media: BotMedia? = null

	var displayText: String? = null

	var data: String? = null

	var url: String? = null

	var phoneNumber: String? = null

	//compose
	var composeAction: String? = null

	//action 2
	var displayText2: String? = null
	var data2: String? = null
	var url2: String? = null
	var composeAction2: String? = null
	var phoneNumber2: String? = null

	//action3
	var displayText3: String? = null
	var data3: String? = null
	var url3: String? = null
	var composeAction3: String? = null
	var phoneNumber3: String? = null

	//action 4
	var displayText4: String? = null
	var data4: String? = null

	var composeAction4: String? = null
	var url4: String? = null
	var phoneNumber4: String? = null

}
