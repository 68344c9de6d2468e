/*
 * Consumes ContactPickerState and exposes streams of visibility changes, contacts, message text,
 * and contacts selected or removed.
 */
package unnamed

interface ConversationState2 : StateConsumer<ContactPickerState> {
    fun observeVisibility(): Observable<*>
    fun observeContact(): PublishSubject<Contact>
    fun observeMessageText(): Observable<CharSequence>
    fun observeContactSelected(): PublishSubject<Contact>
    fun observeContactRemoved(): PublishSubject<Contact>
}
