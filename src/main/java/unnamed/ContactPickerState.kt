package unnamed

/** State of the contact pickers: the search query, the contacts found, the chosen ones, and whether a capability check is running. */
data class ContactPickerState(
    val query: String = "",
    val contacts: List<Contact> = emptyList(),
    val selectedContacts: List<Contact> = emptyList(),
    val checking: Boolean = false
) {
    val isChecking: Boolean
        get() = checking
}
