package unnamed

import android.provider.ContactsContract.CommonDataKinds.Phone

/**
 * The contacts provider's Phone.TYPE code for a stored number type ("mobile", "cell", "home",
 * "work", "fax", ...); anything else is TYPE_OTHER.
 */
fun String?.phoneNumberTypeValueToCode(): Int = when (this?.trim()?.lowercase()) {
    "mobile", "cell" -> Phone.TYPE_MOBILE
    "home" -> Phone.TYPE_HOME
    "work" -> Phone.TYPE_WORK
    "fax", "work fax" -> Phone.TYPE_FAX_WORK
    "home fax" -> Phone.TYPE_FAX_HOME
    "pager" -> Phone.TYPE_PAGER
    "main" -> Phone.TYPE_MAIN
    else -> Phone.TYPE_OTHER
}
