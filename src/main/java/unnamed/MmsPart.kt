package unnamed

/**
 * The media parts that the gallery pages through (GalleryState.parts) are the conversation's image
 * and video messages.
 */
typealias MmsPart = SmsMessage2
