/*
 * Matches a conversation when any recipient satisfies the given recipient matcher; conversations
 * without recipients never match.
 */
package unnamed

class ContactRecipientFilter(private val recipientFilter: RecipientMatcher) : BaseTypeMarker<Conversation>() {

    fun matchesQuery(item: Conversation, query: CharSequence): Boolean {
        for (r in item.recipients) {
            if (this.recipientFilter.matches(r, query)) {
                return true
            }
        }

        return false
    }

}
