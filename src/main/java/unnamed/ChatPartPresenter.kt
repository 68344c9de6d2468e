/*
 * Presents a single message part full-screen and forwards or shares it. The constructor loads the
 * message for partId once. The value from its readTimeSent keys both the part summaries and the
 * conversation lookup, and these fill the title, recipient and flags in the state. bindView wires
 * view streams into reduceState: page clicks and the home item toggle navigationVisible, share
 * sends the message greeting, and forward copies the message to each contact in the static
 * SMSActivity.items selection, then clears it.
 */
package unnamed

import android.content.Context
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.rxkotlin.plusAssign
import java.util.Date
import java.util.UUID

class ChatPartPresenter constructor(
        conversationRepo: ConversationApi,
        private val showScreen: IntentNavigator,
        private val context: Context,
        private val partId: Long,
        private val messageRepo: MessageRepository,
        private val messageIds: IdSequence,
        private val sendChatMessage: BroadcastMessageController

) : BaseMviPresenter<GalleryView, GalleryState>(GalleryState()) {

    /**
     * Runs once at construction. If getMessageById returns null, Maybe.fromCallable completes
     * empty, neither doOnNext runs, and the state stays at GalleryState defaults.
     */
    init {
        disposables += Flowable.just(partId)
                .flatMapMaybe { Maybe.fromCallable<SmsMessage2> { messageRepo.getMessageById(it) } }
                .map { it.readTimeSent() }
                .doOnNext {
                    // Parts are reduced before the conversation lookup, so the list can appear
                    // before the title.
                    reduceState { state ->
                        state.copy(parts = messageRepo.getMessageSummaries(it))
                    }
                }
                .doOnNext {
                    // A null conversation leaves title, address and flags at their previous
                    // values.
                    val conversation = conversationRepo.getConversation(it)
                    if (conversation != null) {
                        var title = conversation.title

                        // For hidden conversations, the title becomes each contact's lookupKey, or
                        // its address when the key is null or empty, joined by ", ". For example,
                        // contacts with key "k1" and with address "555" give "k1, 555".
                        if (conversation.isHidden) {
                            title = conversation.contacts
                                    .map {
                                        if (!it.lookupKey.isNullOrEmpty())
                                            it.lookupKey
                                        else
                                            it.address
                                    }
                                    .joinToString()
                        }

                        // An empty recipient list leaves address and contact null.
                        reduceState { state ->
                            state.copy(
                                    title = title,
                                    isBroadcast = conversation.isHidden,
                                    isBot = conversation.isArchived,
                                    address = conversation.recipients.firstOrNull()?.address,
                                    contact = conversation.recipients.firstOrNull()?.contact
                            )
                        }
                    }
                }
                .subscribe()
    }

    override fun bindView(view: GalleryView) {
        // A view bound again (after recreation) replaces the last one's subscriptions.
        disposables.clear()
        // Clearing first and then binding the superclass keeps the new subscriptions below from
        // being cleared.
        super.bindView(view)

        // Each page click flips navigationVisible based on the latest state.
        disposables += view.pagerClicks()
                .withLatestFrom(stateSubject) { _, state -> state.navigationVisible }
                .map { !it }
                .subscribe { reduceState { state -> state.copy(navigationVisible = it) } }

        // The home item toggles navigation exactly as a page click does, using the latest state.
        disposables += view.getCountFlow
                .filter { it == android.R.id.home }
                .withLatestFrom(stateSubject) { _, state -> state.navigationVisible }
                .map { !it }
                .subscribe { reduceState { state -> state.copy(navigationVisible = it) } }

        disposables += view.getCountFlow
                .filter { it == R.id.share }
                .subscribe {
                    // The message is read again on each click, so a message that no longer exists
                    // passes a null title to shareImage.
                    val title = messageRepo.getMessageById(partId)?.readGreeting()
                    showScreen.shareImage(title)
                }

        // Forwards the message to every selected contact and opens each conversation
        disposables += view.getCountFlow
                .filter { it == R.id.forward }
                .withLatestFrom(stateSubject) { _: Int, _: GalleryState ->
                    SMSActivity.items.let { selectedcontacts ->
                        var threadId = 0L
                        // Makes one forwarded copy and opens one conversation per selected
                        // contact. A contact with no number is skipped.
                        for (contact in selectedcontacts) {
                            // Only the contact's first number is used. Spaces are stripped before
                            // the thread lookup, so "+1 555 0100" becomes "+15550100".
                            contact?.numbersList?.firstOrNull()?.let {
                                // Looked up again for every contact. A null result skips the send,
                                // but the thread is still opened.
                                val message = messageRepo.findMessage(partId)
                                val address = it.address.replace(" ", "")
                                threadId = ThreadIdResolver.getThreadId(context, address)
                                if (message != null) {
                                    // The copy takes body, type, greeting, media and contact
                                    // fields from the original. It is marked seen and locked and
                                    // dated now.
                                    val cc = SMS().apply {
                                        this.writeTimeSent(threadId)
                                        this.address = address
                                        this.writeState(1)
                                        this.date = Date().time
                                        this.writeTimestamp(Date().time)
                                        this.writeSeen(true)
                                        this.readType() == "sms"
                                        this.writeType(message.readType())
                                        this.writeBody(message.readBody())
                                        // Each copy draws its own id from the sequence, so copies
                                        // sent to several contacts never share one.
                                        this.id = messageIds.next()
                                        this.writeLocked(true)
                                        this.writeGreeting(message.readGreeting())
                                        this.writeMediaTitle(message.readMediaTitle())
                                        this.writeDisplayName(message.readDisplayName())
                                        this.writeContentType(message.readContentType())
                                        this.writeThreadIdText(message.readThreadId())
                                        this.writeUnnormalizedAddress(message.readUnnormalizedAddress())
                                        // A fresh chat id and a random UUID label make each copy
                                        // distinct.
                                        this.writeSubjectLine(generateChatId())
                                        this.writeLabel(UUID.randomUUID().toString())
                                    }
                                    // The send starts before the conversation opens, so the new
                                    // message is already queued when the thread is shown.
                                    sendChatMessage.execute(cc)
                                }
                                // One conversation opens per contact with a number, in selection
                                // order.
                                showScreen.openThreadSearch(threadId)
                            }
                        }
                        // The selection is shared static state. Clearing it stops the next forward
                        // click from sending to the same contacts again.
                        SMSActivity.items = emptyList()
                    }
                }
                .subscribe()
    }
}
