package unnamed

/**
 * Matches a conversation's recipient against a search query: by its contact (name or numbers) when
 * it has one, else by its address.
 */
open class RecipientMatcher(
    private val contactFilter: ContactFilter,
    private val phoneNumberFilter: PhoneNumberFilter
) {
    fun matches(recipient: Recipient, query: CharSequence): Boolean =
        recipient.contact?.let { contactFilter.matches(it, query) } == true ||
                phoneNumberFilter.matches(recipient.address, query)
}

/** The same matcher under the name the graph's RecipientResolverFactory builds it by. */
class RecipientResolver(contactFilter: ContactFilter, phoneNumberFilter: PhoneNumberFilter) :
    RecipientMatcher(contactFilter, phoneNumberFilter)
