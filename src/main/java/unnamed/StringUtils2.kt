package unnamed

import android.telephony.PhoneNumberUtils

/**
 * String helpers: phone numbers in their plain dialable form, and a search in a char sequence.
 */
object StringUtils2 {
    /**
     * Drops separators such as spaces and dashes; a leading + stays.
     */
    @JvmStatic
    fun normalize(address: String?): String = PhoneNumberUtils.normalizeNumber(address)

    @JvmStatic
    fun indexOf(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean): Int =
        text.indexOf(string, startIndex, ignoreCase)
}
