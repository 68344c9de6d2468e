package unnamed

/**
 * Sorts MIME content types into the kinds the message views and bot cards handle.
 */
object MediaTypes {

    private fun prefixed(contentType: String?, prefix: String): Boolean =
        contentType?.lowercase()?.startsWith(prefix) == true

    fun isImage(contentType: String?): Boolean = prefixed(contentType, "image/")

    fun isAudio(contentType: String?): Boolean = prefixed(contentType, "audio/")

    fun isVideo(contentType: String?): Boolean = prefixed(contentType, "video/")

    /** Image, audio or video. */
    fun isMedia(contentType: String?): Boolean =
        isImage(contentType) || isAudio(contentType) || isVideo(contentType)

    /** Any application/ type: documents, archives, raw bytes. */
    fun isBinary(contentType: String?): Boolean = prefixed(contentType, "application/")

    /** A contact card (vCard). */
    fun isContact(contentType: String?): Boolean = prefixed(contentType, "text/x-vcard") || prefixed(contentType, "text/vcard")

    /** A document or other file sent as an attachment. */
    fun isFile(contentType: String?): Boolean = isBinary(contentType)
}
