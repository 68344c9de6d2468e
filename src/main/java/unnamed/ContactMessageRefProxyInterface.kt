package unnamed

/** The stored-field accessors of ContactMessageRef, in the shape of the proxy interface Realm generates for a model class. */
interface ContactMessageRefProxyInterface {
    fun realmGetChatId(): String
    fun realmSetChatId(chatId: String)
    fun realmGetLookupKey(): String
    fun realmSetLookupKey(lookupKey: String)
    fun realmGetContactId(): Long
    fun realmSetContactId(contactId: Long)
    fun realmGetMessageId(): Long
    fun realmSetMessageId(messageId: Long)
    fun realmGetThreadId(): Long
    fun realmSetThreadId(threadId: Long)
}
