/*
 * Contract for looking up, changing and observing conversations. Single lookups return a nullable
 * Conversation, so callers must handle absence; list queries return plain lists and observe
 * methods return Flow values of Conversation.
 */
package unnamed

interface ConversationApi {
    fun getConversationById(id: Long): Conversation?
    fun getConversationByName(name: String): Conversation?
    fun getAllConversations(): List<Conversation>
    fun getRecentConversations(): List<Conversation>
    
    /**
     * Bulk operations take vararg ids, so a single call can act on several conversations at once.
     */
    fun refreshConversations(vararg ids: Long)
    fun unpinConversations(vararg ids: Long)
    fun deleteFromProvider(vararg ids: Long)
    fun archiveThreads(vararg ids: Long)
    fun markAsRead(vararg ids: Long)
    
    fun loadMessages(ids: List<Long>): Flow<SmsMessage2>
    /**
     * Callers that omit includePreviews get true.
     */
    fun getConversation(id: Long, includePreviews: Boolean = true): Conversation?
    
    fun setDraft(id: Long, draft: String)
    
    fun addMembers(id: Long, members: List<BroadcastContact>): Conversation?
    
    fun observeConversations(unreadOnly: Boolean): Flow<Conversation>
    fun observeUnreadConversations(): Flow<Conversation>
    fun observeAll(): Flow<Conversation>
    fun observeInbox(): Flow<Conversation>
    fun observeTotalUnread(): Flow<Conversation>
    fun observeDrafts(): Flow<Conversation>
    
    fun getConversationByAddress(address: String?): Conversation?
    fun mapToMessages(conversations: List<Conversation>): List<SmsMessage2>
    fun renameConversation(id: Long, name: String)
    
    fun getThreadIdForAddress(address: String): Long?
    fun getConversationForAddresses(address: List<String>): Conversation?
    fun getConversationSummary(threadId: Long): Conversation?
}
