/*
 * Feeds a conversation list from conversationRepo, honouring readOnly, and reuses the adapter
 * owned by the hosting JioMessageActivity, which its context must be.
 */
package unnamed

import com.galsavik.messages.main.JioMessageActivity

class MessagesFragment : BaseConversationFragment() {
    override fun getConversationList(): Flow<Conversation> {
        return conversationRepo.observeConversations(readOnly)
    }

    override fun createAdapter(): ConversationListAdapter {
        return (context as JioMessageActivity).conversationAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
