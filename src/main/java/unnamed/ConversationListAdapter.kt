package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.Subject
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.ContactPhotoView

/**
 * The inbox list: one row per conversation with its first recipient's photo, title, snippet, date and
 * unread mark. A tap opens the conversation. A long press, or a tap while selectionMode is on, adds the
 * conversation to the selection or takes it out, and every change sends the selected thread ids on
 * selectionChanges().
 */
class ConversationListAdapter(
    messageRepo: MessageRepository,
    private val context: Context,
    threadCache: ThreadCache,
    private val navigator: IntentNavigator,
    prefs: AppPrefs
) : DiffListAdapter<Conversation>() {

    var selectionMode = false

    private val selectedIds = LinkedHashSet<Long>()
    private val selectionSubject: Subject<List<Long>> = PublishSubject.create()

    fun selectionChanges(): Subject<List<Long>> = selectionSubject

    fun clearSelection() {
        selectedIds.clear()
        selectionSubject.onNext(selectedIds.toList())
        notifyDataSetChanged()
    }

    private fun toggleSelection(threadId: Long) {
        if (!selectedIds.remove(threadId)) {
            selectedIds.add(threadId)
        }
        selectionSubject.onNext(selectedIds.toList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.conversation_list_item, parent, false)
        val holder = ContactViewHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val conversation = getItem(position)
                if (selectionMode) {
                    toggleSelection(conversation.id)
                } else {
                    navigator.openThreadSearch(conversation.id)
                }
            }
        }
        view.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                toggleSelection(getItem(position).id)
            }
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val conversation = getItem(position)
        val view = holder.itemView
        view.isActivated = selectedIds.contains(conversation.id)
        ViewCompat.requireViewById<ContactPhotoView>(view, ViewIds.avatars).setContact(conversation.recipients.firstOrNull())
        ViewCompat.requireViewById<TextView>(view, ViewIds.title).text = conversation.title
        ViewCompat.requireViewById<TextView>(view, ViewIds.snippet).text = conversation.snippet
        ViewCompat.requireViewById<TextView>(view, ViewIds.date).text =
            if (conversation.date > 0) DateUtils.getRelativeTimeSpanString(conversation.date) else ""
        ViewCompat.requireViewById<View>(view, ViewIds.unread).visibility =
            if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
    }
}
