/*
 * Stores a bot message's media as a Realm object, so the class is open and each field is
 * persisted.
 */
package com.galsavik.messages.model.bot

import io.realm.RealmObject

open class BotMedia : RealmObject() {
    var height: String? = null

    var mediaContentType: String? = null

    /**
     * An empty-string default means the id is never null.
     */
    var mediaId = ""

    var mediaDownloadStatus = -1

    var mediaFileSize: String? = null

    var mediaSmsId: Long = 0

    var mediaUrl: String? = null

    var mediafilePath: String? = null
}
