package unnamed

/**
 * Phone number types as a vCard's TEL TYPE parameter names them, by their text value.
 */
enum class VCardType(val value: String) {
    HOME("home"),
    CELL("cell"),
    MOBILE("mobile"),
    WORK("work"),
    FAX("fax")
}
