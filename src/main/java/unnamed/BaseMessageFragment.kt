/*
 * Conversation list fragment that shows the repository's drafts stream, using the adapter owned by
 * the hosting activity.
 */
package unnamed

import com.galsavik.messages.main.JioMessageActivity

class BaseMessageFragment : BaseConversationFragment() {
    override fun getConversationList(): Flow<Conversation> {
        return conversationRepo.observeDrafts()
    }

    override fun createAdapter(): ConversationListAdapter {
        // The cast throws if the fragment is detached, since context is then null, or if another
        // activity hosts it.
        return (context as JioMessageActivity).conversationAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
