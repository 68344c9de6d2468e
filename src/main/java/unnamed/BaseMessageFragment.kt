package unnamed

import com.galsavik.messages.main.JioMessageActivity
import io.realm.RealmResults

class BaseMessageFragment : BaseConversationFragment() {
    override val conversationList: RealmResults<Conversation> get() {
        return conversationRepo.observeDrafts()
    }

    override fun createAdapter(): ConversationListAdapter {
        // The adapter comes from the host activity, so any other host throws ClassCastException.
        return (context as JioMessageActivity).conversationAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
