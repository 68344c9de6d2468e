/*
 * Realm-stored sticker record holding a file name, raw image and preview bytes, a position and a
 * timestamp. Equality and hashing use name alone. The assign methods and getFileName only read or
 * write single fields.
 */
package unnamed

import io.realm.RealmObject

/**
 * Sticker data
 */
open class StickerUrl(
    var id: Int = 0,
    var name: String = "",
    var type: String = "sticker",
    var packageId: String = "",
    var v0: String = "",
    var preview: String = "",
    var imageData: ByteArray? = null,
    var previewData: ByteArray? = null,
    var position: Int = 0,
    var timestamp: Long = 0L
) : RealmObject() {
    /**
     * Stickers with the same name are equal even when they differ in id or data; for example, ids
     * 1 and 2 both named "smile" compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return this.name == (other as StickerUrl).name
    }

    override fun hashCode(): Int = name.hashCode()

    fun readId(): Int = id

    fun assignId(id: Int) {
        this.id = id
    }

    fun assignName(name: String) {
        this.name = name
    }

    // The catalogue's v0 entry is the sticker's file name.
    fun getFileName(): String = v0

    /**
     * Writes v0, the field that getFileName returns.
     */
    fun assignFileName(fileName: String) {
        v0 = fileName
    }

    fun assignTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun assignImageData(data: ByteArray?) {
        imageData = data
    }

    fun assignPreviewData(data: ByteArray?) {
        previewData = data
    }
}
