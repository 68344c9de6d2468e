package unnamed

/**
 * Tells MMS parts apart by their MIME type.
 */
object AttachmentFilter {
    fun isImage(part: Attachment): Boolean = part.type.startsWith("image/")
}
