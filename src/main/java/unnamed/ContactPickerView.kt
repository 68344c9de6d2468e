package unnamed

/**
 * The single-contact picker screen as its presenter sees it: it renders a ContactPickerState and gives
 * the streams of the query text, the chip events and the contact taps.
 */
interface ContactPickerView : StateConsumer<ContactPickerState> {
    fun renderViewState(state: ContactPickerState)

    override fun onStateChanged(state: ContactPickerState) = renderViewState(state)

    fun getSearchTextFlow(): EventStream<CharSequence>

    fun getSearchFlow(): EventStream<*>

    fun getContactsFlow(): EventSubject<Contact>

    fun getSelectedContactsFlow(): EventSubject<Contact>

    fun getContactSelectionFlow(): EventSubject<Contact>
}
