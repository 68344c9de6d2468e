/*
 * Holds one snapshot of conversation, contact, search, selection, attachment and typing state,
 * with a default for every field, so SMSState() alone yields a starting state.
 */
package unnamed

import io.realm.RealmResults

/**
 * Equality, hashCode and copy cover every constructor field, including the five var ones; changing
 * a var in place alters the instance for everyone who holds it, whereas copy leaves the old
 * snapshot untouched.
 */
data class SMSState(
    val attachContact: Boolean = false,
    val hasError: Boolean = false,
    val isGroup: Boolean = false,
    val isBot: Boolean = false,
    val isBroadcast: Boolean = false,
    val editingMode: Boolean = false,

    val contacts: List<Contact> = ArrayList(),
    val contactsVisible: Boolean = false,

    val selectedConversation: Long = 0,
    val selectedContacts: List<Contact> = ArrayList(),
    val conversationTitle: String = "",

    val address: String? = null,
    val contact: Contact? = null,

    val loading: Boolean = false,

    val query: String = "",
    val searchSelectionId: Long = -1,
    val searchSelectionPosition: Int = 0,
    val searchResults: Int = 0,

    val messages: Pair2<Conversation, RealmResults<SmsMessage2>>? = null,

    val selectedMessages: Int = 0,
    val selectedMessagesList: List<Long> = ArrayList(),

    val attachments: List<Attachment2> = ArrayList(),
    val attaching: Boolean = false,

    val remaining: String = "",
    val subscription: Conversation2? = null,
    val canSend: Boolean = false,
    val refresh: Boolean = false,
    val active: Boolean = true,
    var aCongUri: String? = null,

    var groupName: String = "",
    val cId: Long = 0,
    var groupId: String = "",

    var typing: Boolean = false,
    var typingAddress: String = "",
    val wifiNotification: Boolean = false
)
