/*
 * Drives a contact picker by combining the typed text, the repository's contacts and the current
 * selection into a suggestion list. Edits to the selection are sent into contactsReducer as
 * functions. The init chain folds them over the selection and writes each result to the view state
 * and then to selectedContacts. That new selection feeds back into the suggestion filter, so
 * selected contacts drop out of the suggestions.
 */
package unnamed

import android.annotation.SuppressLint
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.vallelia.android.juiceinterface.JuiceInterface
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import unnamed.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Locale

class ContactSuggestionsPresenter constructor(
        query: String,
        address: String,
        private val contactFilter: ContactFilter,
        private val contactsRepo: ConversationSource
) : BaseMviPresenter<ConversationState2, ContactPickerState>
(ContactPickerState(query = query)) {

    private val address = address;
    /**
     * Built on first access, which is the combineLatest subscription in bind.
     */
    private val contacts: Observable<List<Contact>> by lazy { contactsRepo.conversations.toObservable() }
    /**
     * Carries selection edits as functions; the init chain applies them in arrival order.
     */
    private val contactsReducer: Subject<(List<Contact>) -> List<Contact>> = PublishSubject.create()

    /**
     * Replays the latest selection to new subscribers; the empty default lets blockingFirst in
     * init return at once.
     */
    private val selectedContacts: Subject<List<Contact>> = BehaviorSubject.createDefault(emptyList<Contact>())

    init {
        // Runs before the fold is seeded, so a non-blank address becomes the initial one-contact
        // selection holding just that number.
        if (!address.isBlank()) {
            selectedContacts.onNext(listOf(Contact(numbers = ArrayList2(*arrayOf(PhoneNumber2(address))))))
        }
        // Reducers fold over the selected list starting from the current selection; each result updates
        // the view state first, then selectedContacts.
        disposables += contactsReducer
                .scan(selectedContacts.blockingFirst(), this::applyReducer)
                .doOnNext(this::setContactsState)
                .subscribe(selectedContacts::onNext)
    }

    /**
     * Accumulator for scan, e.g. previous [A] with an "add B" reducer gives [A, B].
     */
    private fun applyReducer(previousState: List<Contact>,
                             reducer: (List<Contact>) -> List<Contact>): List<Contact> {
        return reducer(previousState)
    }

    private fun setContactsState(list: List<Contact>) {
        newState { copy(selectedContacts = list) }
    }

    private fun setSuggestedContacts(list: List<Contact>) {
        newState { copy(contacts = list) }
    }

    /**
     * Drops every selected entry equal to contact, so duplicates leave together.
     */
    private fun removeSelectedContact(contact: Contact) {
        contactsReducer.onNext {
            it.filter { it != contact }

        }
    }

    /**
     * A null contact is ignored; otherwise the checking flag is set and cleared around the
     * capability call, then the contact is appended.
     */
    private fun onContactSelected(contact: Contact?) {
        if(contact != null) {
            reduceState(ShowLoadingReducer)
            // Only the first number is checked, with spaces stripped; an empty numbers list gives
            // a null address.
            val address: String? = contact.numbersList?.firstOrNull()?.address?.replace(" ", "")
            var isPromo: String = contact.idText
            if (TextUtils.isEmpty(isPromo)) {
                isPromo = ""
            }
            if(!PhoneContactHelper.isValidNumber(address)) {
                if (RcsRegistrationManager.logEnabled)
                    "JuiceGetRemoteCapabilities isPromo $address"
            } else if(address.isNullOrEmpty()){
                if (RcsRegistrationManager.logEnabled)
                    "JuiceGetRemoteCapabilities address NullOrEmpty : $address"
            }else {
                // Reached only when isValidNumber accepts the stripped address and it is
                // non-empty.
                val value = JuiceInterface.getInstance().JuiceGetRemoteCapabilities(RcsRegistrationManager.getJuiceId(), address, isPromo);
                if (RcsRegistrationManager.logEnabled)
                    "JuiceGetRemoteCapabilities address : $address : value : $value"

            }

            reduceState(HideLoadingReducer)

            // Uses add, so the contact goes to the end and an already-selected one is added again.
            contactsReducer.onNext {
                it.toMutableList().apply {
                    add(contact)
                }
            }
        }
    }

   @SuppressLint("CheckResult")
    override fun bind(view: ConversationState2) {
        super.bind(view)
        // Emits only after all three sources have a value, then recomputes suggestions whenever
        // any of them changes.
        disposables += Observable.combineLatest(
                view.observeMessageText(),
                contacts,
                selectedContacts,
                Function3 { query: CharSequence, allContacts: List<Contact>, selectedContacts: List<Contact> ->
                    val normalizedQuery = TextNormalizer.normalize(query)
                    // Selected contacts are excluded first, then the rest must match the
                    // normalized query.
                    var filteredContacts = allContacts
                            .filter { it !in selectedContacts }
                            .filter { contactFilter.matches(it, normalizedQuery) }

                    // When the raw text is a well-formed SMS address, a contact for that number is
                    // put first, e.g. typing "5551234" shows that number above any matches.
                    if (PhoneNumberUtils.isWellFormedSmsAddress(query.toString())) {
                        // Formats for the device's default country; a null result falls back to
                        // the raw text.
                        var formattedNumber = PhoneNumberUtils.formatNumber(query.toString(), Locale.getDefault().country)
                        if (formattedNumber == null) {
                            formattedNumber = query.toString()
                        }

                        val phoneContacts = listOf(Contact(numbers = ArrayList2(*arrayOf(PhoneNumber2(formattedNumber)))))
                        filteredContacts = phoneContacts + filteredContacts
                    }
                    filteredContacts
                }
        ).subscribeOn(Schedulers.io()).subscribe(this::setSuggestedContacts)
        // On each visibility event, a non-empty selection with empty text is trimmed; events
        // before the text stream has emitted are dropped by withLatestFrom.
        disposables += view.observeVisibility()
                .withLatestFrom(selectedContacts, view.observeMessageText(), Function3 { _: Any?, selected: List<Contact>, query: CharSequence ->
                    if (selected.isNotEmpty() && query.isEmpty()) {
                        // For example [A, B, C] becomes [A].
                        contactsReducer.onNext(TrimToFirstReducer)
                    }
                }).subscribe()

        // Removals and additions both go through contactsReducer, so they are applied one after
        // another in arrival order.
        disposables += Observable.merge(
                view.observeContact().doOnNext(this::removeSelectedContact),
                view.observeContactSelected().doOnNext(this::onContactSelected))
                .subscribe()


    }

}
