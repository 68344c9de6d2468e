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
     * Compares by name only; other must be a non-null StickerUrl or the cast throws.
     */
    override fun equals(other: Any?): Boolean {
        return this.name == (other as StickerUrl).name
    }
}
