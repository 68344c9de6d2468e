/*
 * Immutable contact list state: all contacts, selected contacts, query text and a checking flag.
 */
package unnamed

data class ContactState(
    val contacts: List<Contact> = mutableListOf(),
    val selectedContacts: List<Contact> = mutableListOf(),
    val query: String = "",
    val checking: Boolean = false
)
