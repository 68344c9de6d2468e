/*
 * Realm-stored link between a chat id, a contact lookup key and contact, message and thread ids,
 * with accessor methods that read and write the same properties.
 */
package unnamed

import io.realm.RealmObject

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which Realm
 * needs to create instances.
 */
open class ContactMessageRef(
    var chatId: String = "",
    var lookupKey: String = "",
    var contactId: Long = 0L,
    var messageId: Long = 0L,
    var threadId: Long = 0L
) : RealmObject(), ContactMessageRefProxyInterface {

    override fun realmGetChatId(): String = chatId
    override fun realmSetChatId(chatId: String) {
        this.chatId = chatId
    }

    override fun realmGetLookupKey(): String = lookupKey
    override fun realmSetLookupKey(lookupKey: String) {
        this.lookupKey = lookupKey
    }

    override fun realmGetContactId(): Long = contactId
    override fun realmSetContactId(contactId: Long) {
        this.contactId = contactId
    }

    override fun realmGetMessageId(): Long = messageId
    override fun realmSetMessageId(messageId: Long) {
        this.messageId = messageId
    }

    override fun realmGetThreadId(): Long = threadId
    override fun realmSetThreadId(threadId: Long) {
        this.threadId = threadId
    }

    /**
     * Lists only contactId, messageId and threadId, each followed by a comma; chatId and lookupKey
     * are left out.
     */
    override fun toString(): String {
        return "contactId=" + realmGetContactId() + "," + "messageId=" + realmGetMessageId() + "," +
                "threadId=" + realmGetThreadId() + ","
    }
}
