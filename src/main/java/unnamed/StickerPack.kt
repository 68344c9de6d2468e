package unnamed

import io.realm.RealmObject

/**
 * Realm model of a sticker pack from the sticker catalogue. Its stickers carry its id as their
 * packageId; isDownloaded is set once their images are stored.
 */
open class StickerPack : RealmObject() {
    var id: String = ""
    var name: String? = null
    private var version: Int = 0
    private var type: String? = null
    private var preloaded: Boolean = false
    private var featured: Boolean = false
    private var isDownloaded: Boolean = false
    var url: String? = null

    val packageId: String
        get() = id

    fun setVersion(version: Int) {
        this.version = version
    }

    fun setType(type: String) {
        this.type = type
    }

    fun setPreloaded(preloaded: Boolean) {
        this.preloaded = preloaded
    }

    fun setFeatured(featured: Boolean) {
        this.featured = featured
    }

    fun setDownloaded(downloaded: Boolean) {
        isDownloaded = downloaded
    }

    val downloaded: Boolean
        get() = isDownloaded

    // A preloaded pack has its sticker images fetched as soon as its list arrives.
    fun hasStickers(): Boolean = preloaded
}
