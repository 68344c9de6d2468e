/*
 * Matches a phone number against a search query, but only when every character of the query is
 * really dialable.
 */
package unnamed

import android.telephony.PhoneNumberUtils

class PhoneNumberFilter : BaseTypeMarker<String>() {
    fun matches(item: String, query: CharSequence): Boolean {
        var allDialable = true
        for (i in 0 until query.length) {
            if (!PhoneNumberUtils.isReallyDialable(query[i])) {
                allDialable = false
                break
            }
        }

        // An empty query passes the loop, and its stripped form is contained in every item, so it
        // matches all items. A query with a dash, such as 555-12, matches nothing.
        return if (allDialable) {
            (PhoneNumberUtils.compare(item, query.toString()) ||
                    PhoneNumberUtils.stripSeparators(item).contains(PhoneNumberUtils.stripSeparators(query.toString())))
        } else false
    }
}
