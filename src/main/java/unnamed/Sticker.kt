package unnamed

import io.realm.RealmObject

/**
 * Realm model of one sticker of a pack, as the sticker catalogue lists it. type is "sticker" for
 * the pack's stickers, "thumb_normal"/"thumb_active" for its tab icons and "recent" for the
 * recently sent ones; the queries of RealmRepository select by packageId, type and name.
 */
open class Sticker(
    private var type: String = "sticker",
    var packageId: String = "",
    private var preview: String? = null
) : RealmObject() {
    private var id: Int = 0
    private var name: String? = null
    private var fileName: String? = null
    private var timestamp: Long = 0
    private var imageData: ByteArray? = null
    private var previewData: ByteArray? = null

    // The downloaded images are keyed by the sticker's id.
    val position: Int
        get() = id

    fun readId(): Int = id

    fun assignId(id: Int) {
        this.id = id
    }

    fun assignName(name: String) {
        this.name = name
    }

    fun getFileName(): String? = fileName

    fun assignFileName(fileName: String) {
        this.fileName = fileName
    }

    fun setPreview(preview: String) {
        this.preview = preview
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
