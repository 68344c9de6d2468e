package unnamed

/**
 * The catalogue code (RetrofitClient, RealmRepository) names the sticker model Sticker; it is the
 * Realm model StickerUrl that the sticker screens read.
 */
typealias Sticker = StickerUrl
