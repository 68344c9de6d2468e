package unnamed

/**
 * One contact card read from vCard text (versions 2.1, 3.0 and 4.0): its formatted name, its
 * telephone numbers with their types, and its embedded photos.
 */
class VCard {
    var formattedName: String? = null
    val telephoneNumbers: MutableList<VCardTelephone> = ArrayList()
    val photos: MutableList<VCardPhoto> = ArrayList()
}

/** A TEL property: the number as written and its types (cell, home, work, ...), lower-cased. */
class VCardTelephone(val text: String, val types: List<Type>) {
    class Type(val value: String)
}

/** A PHOTO property whose image is embedded in the card (Base64 or a data: URI). */
class VCardPhoto(val data: ByteArray)
