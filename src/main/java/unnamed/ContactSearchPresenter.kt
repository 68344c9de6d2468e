/*
 * Presenter for a contact picker that keeps the current selection in selectedContacts. Every
 * change to the selection is a reducer function pushed into contactsReducer and folded by a scan
 * set up in init. bind combines search text, the contact list and the selection into the filtered
 * list held in state. View events for removing, selecting and replacing contacts feed the same
 * reducer stream. The contact list comes from an RXBus event if one arrived before bind, and from
 * the repository otherwise.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.widget.Toast
import com.galsavik.messages.messages.compose.SMSActivity
import com.vallelia.android.juiceinterface.JuiceInterface
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import unnamed.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Locale

class ContactSearchPresenter(
    query: String,
    val address: String,
    private val contactFilter: ContactFilter,
    val contactsRepo: ConversationSource,
    val syncManager: SyncManager
) : BaseMviPresenter<ContactPickerView, ContactPickerState>(
    initialState = ContactPickerState(query = query)
) {

    /**
     * Decides which branch onContactClicked takes when the RCS state is not 5.
     */
    var attachMode:Boolean= false
    /**
     * Used only for the toast in the attachment branch of onContactClicked.
     */
    var context: Context? =null
    /**
     * Each reducer pushed here receives the previous selection, and its result becomes the new
     * selection.
     */
    private val contactsReducer: Subject<(List<Contact>) -> List<Contact>> = PublishSubject.create()
    /**
     * Set by the RXBus event. bind reads it once, so an event that arrives after bind does not
     * change the running list.
     */
    var contacts: Observable<List<Contact>>? = null
    /**
     * Seeded with an empty list so that blockingFirst in init returns at once and combineLatest in
     * bind does not wait for a first selection.
     */
    val selectedContacts: Subject<List<Contact>> = BehaviorSubject.createDefault(listOf<Contact>())
    private fun applyContacts(contacts: List<Contact>) {
        newState {
            copy(contacts = contacts)
        }
    }

    /**
     * Drops every selected contact that is equal to the given one.
     */
    private fun removeContact(contact: Contact) = contactsReducer.onNext({ it.filter { it != contact }})
    private fun selectContact(contact: Contact) {
        onContactClicked(contact)
    }
    private fun applyReducer(previousState: List<Contact>, reducer: (List<Contact>) -> List<Contact>): List<Contact> {
        return reducer(previousState)
    }

    init {


        // A non-blank address becomes a one-number contact, pushed before the scan below reads its
        // seed.
        if(address.isNotBlank()){
             selectedContacts.onNext(listOf(Contact(numbers = ModelList(PhoneNumber2(address)))))
        }
        // Every selection change goes through this scan, and each reducer maps the previous
        // selection to the next one. The seed is the current selection (the preselected address
        // contact, or an empty list), so the first reducer starts from it.
        contactsReducer
            .scan(selectedContacts.blockingFirst(), this::applyReducer)
            .doOnNext(this::setFilteredContacts)
            .subscribe(selectedContacts::onNext)
            .addTo(disposables)
        RXBus.listen(ContactsReceived::class.java)
            .subscribe(this::onContactsReceived)
            .addTo(disposables)

    }
    private fun setFilteredContacts(selectedContacts:List<Contact>){
        newState { copy(selectedContacts=selectedContacts) }
    }
    private  fun onContactsReceived(contactsReceived:ContactsReceived){

        this.contacts = contactsReceived.contList
        "Contacts recieved  : ${contactsReceived.contList}"
    }
    /**
     * Replaces the whole selection with one contact. resetState runs inside the reducer, so
     * checking is cleared when the scan applies it.
     */
    private fun setSingleContact(contact: Contact) = contactsReducer.onNext(
        { oldContacts ->
            oldContacts.toMutableList().apply {
                clear()
                add(contact)
                resetState()
            }
        }
    )

    fun resetState() {
        newState { copy(checking = false) }
    }

    /**
     * Replaces the selection with the first entry of SMSActivity.items, or empties it when there
     * are no items or the first entry is null.
     */
    fun restoreSelection() {
        contactsReducer.onNext(
            { oldContacts ->
                oldContacts.toMutableList().apply {
                    clear()
                    if(SMSActivity.items.isNotEmpty()) {
                        SMSActivity.items.first()?.let{ add(it)}
                    }
                }
            }
        )
    }

    /**
     * When the RCS state is 5 and RCS is enabled, this sets checking and queries capabilities but
     * leaves the selection unchanged. In any other state it clears checking and may replace the
     * selection.
     */
    fun onContactClicked(contact: Contact?)
    {
         if(contact !=null) {
             // Uses the first number with its spaces removed, so "12 34 56" becomes "123456".
             val number = contact.numbersList[0]?.address?.replace(" ", "")
             val contactName = if(TextUtils.isEmpty(contact.idText)) "" else contact.idText
             val companion1 = RcsRegistrationManager.Companion
             if (companion1.currentState() == 5) {
                 if (companion1.isRcsEnabled) {
                     newState { copy(checking = true)}
                     when {
                         // Each of the three branches releases the session. Only the last one
                         // queries remote capabilities.
                         !PhoneContactHelper.isValidNumber(number) -> {
                             companion1.releaseSession()
                             "JuiceGetRemoteCapabilities isPromo $number"
                         }
                         number.isNullOrEmpty() -> {
                             companion1.releaseSession()
                             "JuiceGetRemoteCapabilities address NullOrEmpty : $number"
                         }
                         else -> {
                             val value = JuiceInterface.getInstance().JuiceGetRemoteCapabilities(companion1.sessionId(), number, contactName)
                             companion1.releaseSession()
                             "address : $number : value : $value"
                         }
                     }
                 } else {
                     newState { copy(checking = false)}
                 }
             } else {
                 newState { copy(checking = false)}
                 // In attach mode the contact is selected only when this flag is true and
                 // attachments are allowed; otherwise a toast is shown instead.
                 val isBlocked = contact.numbersList[0]?.blocked == true
                 if(attachMode){
                     if (isBlocked && companion1.isAttachmentAllowed() ) {
                     contactsReducer.onNext(
                         { oldContacts ->
                             oldContacts.toMutableList().apply {
                                 clear()
                                 add(contact)
                                 resetState()
                             }
                         }
                     )
                    } else {
                         companion1.releaseSession()
                         Toast.makeText(context,"Cannot receive attachments",Toast.LENGTH_LONG).show()
                     }
                 }else{
                     // Outside attach mode the clicked contact simply replaces the selection.
                     contactsReducer.onNext(
                         { oldContacts ->
                             oldContacts.toMutableList().apply {
                                 clear()
                                 add(contact)
                             }
                         }
                     )
                 }
             }
         }

     }

    @SuppressLint("CheckResult")
    override fun bind(view: ContactPickerView) {
        super.bind(view)
        // Falls back to the repository only when no RXBus list has been stored.
        contacts = contacts?:contactsRepo.conversations.toObservable()
        // Emits once all three sources have emitted. The selection source emits at once, so the
        // search text and contacts decide when output starts.
        Observables.combineLatest(
            view.getSearchTextFlow(),
            contacts!!,
            selectedContacts
         ) {
                query: CharSequence,
                contacts: List<Contact>,
                selected: List<Contact> ->
                val normalizedQuery = TextNormalizer.normalize(query)

                // Already-selected contacts are left out before the query filter runs.
                contacts.filter{ !selected.contains(it) }
                    .filter { contactFilter.matches(it, normalizedQuery) }
                    .let {
                        // A query that looks like an SMS address adds a contact for that number at
                        // the front of the results, falling back to the raw query when
                        // formatNumber returns null.
                        if (PhoneNumberUtils.isWellFormedSmsAddress(query.toString())) {
                            val formattedAddress = PhoneNumberUtils.formatNumber(query.toString(),Locale.getDefault().country)
                                    ?: query.toString()
                            listOf(Contact(numbers = ModelList(PhoneNumber2(formattedAddress)))) + it
                        } else {
                            it
                        }
                    }
            }.observeOn(Schedulers.io())
            .subscribe(this::applyContacts)
            .addTo(disposables)

        // A search action with an empty query and a non-empty selection pushes a reducer that
        // keeps only the first selected contact and clears SMSActivity.items when the scan applies
        // it.
        view.getSearchFlow()
            .withLatestFrom(selectedContacts, view.getSearchTextFlow())
            { _, contacts, query ->
                if (contacts.isNotEmpty() && query.isEmpty()) {
                    contactsReducer.onNext(
                        {
                            SMSActivity.items = listOf()
                            it.take(1) })

                }
            }
            .subscribe()
            .addTo(disposables)

        // Each view flow pushes its reducer through doOnNext; the empty subscribe keeps the merged
        // flows running until the disposables are cleared.
        Observable.merge(
            view.getSelectedContactsFlow().doOnNext(this::removeContact),
            view.getContactSelectionFlow().doOnNext(this::selectContact),
            view.getContactsFlow().doOnNext(this::setSingleContact))
            .subscribe()
            .addTo(disposables)

    }

}
