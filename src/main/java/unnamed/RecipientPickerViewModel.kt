/*
 * Presenter that loads an existing conversation into state, builds a flat recipient list from
 * stored contacts, and adds the chosen recipients to the conversation.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galsavik.messages.util.EventTracker2

class RecipientPickerViewModel (
    private val conversationId: Long,
    private val analyticsHelper: EventTracker2,
    private val conversationRepo: ConversationApi
) : BaseMviPresenter<StateConsumer<ConversationState>, ConversationState>(ConversationState(conversationId = conversationId)) {

    private var recipients = ArrayList<BroadcastContact>()

    init {
        // Zero means no conversation yet, so the state keeps only the id.
        if (conversationId != 0L) {
            val conversation = conversationRepo.getConversationById(conversationId)
            newState {
                copy(conversation = conversation)
            }
        }
        // Adds one entry per phone number of each contact, in name-sorted order. contains relies
        // on BroadcastContact equality to skip repeats.
        val contactList = RealmRepository.getContactsSortedByName()
        contactList.forEach {
            val numbers = it.numbersList
            for (number in numbers) {
                val cardContact = BroadcastContact()
                cardContact.address = number.address
                cardContact.lookupKey = it.nameText
                cardContact.name = it.lookupKeyText
                if (!recipients.contains(cardContact)) {
                    recipients.add(cardContact)
                }
            }
        }
    }

    public fun submitRecipients(
        list: ArrayList<BroadcastContact>,
        updateState: Boolean
    ) {
        val conversation = conversationRepo.addMembers(conversationId, list)
        // Only a new, zero-id conversation counts as group creation; the size is sent as a string,
        // such as "3".
        if (conversationId == 0L) {
            analyticsHelper.trackGroupCreated("" + list.size, "Broadcast");
        }
        if (updateState) {
            // Throws if addMembers returned null.
            newState { copy(submitted = true, conversationId = conversation!!.id) }
        }
    }

    fun getRecipients(): LiveData<ArrayList<BroadcastContact>> {
        // Each call makes a new LiveData holding the same recipients list.
        return MutableLiveData<ArrayList<BroadcastContact>>().apply {
            value = recipients
        }
    }

}
