package unnamed

import com.galsavik.messages.main.JioMessageActivity

/**
 * Message list fragment backed by the other conversations (promotional and bot senders)
 */
class MessageListFragment : BaseConversationFragment() {

    override fun getConversationList(): Flow<Conversation> {
        return conversationRepo.observeAll()
    }
    
    override fun createAdapter(): ConversationListAdapter {
        // Assumes the host is the imported main activity, which owns the shared adapter. Any other
        // host throws ClassCastException here.
        return (context as JioMessageActivity).conversationAdapter
    }
}
