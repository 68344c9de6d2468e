/*
 * Acts on a conversation's first recipient. If the recipient's contact has a non-empty lookup key,
 * the contact is opened. Otherwise the recipient's address is offered as a new contact, and the
 * contactAddedListener loader is subscribed for that address.
 */
package unnamed

import io.reactivex.functions.BiFunction

class CallAddressHandler
constructor(
    private val composeView: ComposeView,
    private val presenter: ConversationPresenter
) : BiFunction<Int, Conversation, Unit> {

    override fun apply(integer: Int, conversation: Conversation) {
        composeView.dismiss2()
        val recipient = conversation.recipients.firstOrNull()
        val lookupKey = recipient?.contact?.lookupKeyText

        if (lookupKey != null && lookupKey.isNotEmpty()) {
            presenter.screenShower.viewContact(lookupKey)
        } else {
            val address = recipient?.address
            // With no recipient or no address, an empty string is passed instead of null, and the
            // loader below is skipped.
            presenter.screenShower.addContact(address?.toString() ?: "", "")
            if (address != null) {
                presenter.contactAddedListener.createAdLoader(address).subscribe()
            }
        }
    }
}
