/*
 * A contact matches when its accent-stripped name contains the query, ignoring case, or when any
 * of its number addresses passes the injected phone number filter.
 */
package unnamed

class ContactFilter(
    private val phoneNumberFilter: PhoneNumberFilter
) : BaseTypeMarker<Contact>() {

    fun matches(item: Contact, query: CharSequence): Boolean {
        return item.nameText.removeAccents().contains(query, ignoreCase = true) ||
                item.numbersList.map { it.address }
                    .any { item.numbersList.isNotEmpty() && phoneNumberFilter.matches(it, query) }
    }
}
