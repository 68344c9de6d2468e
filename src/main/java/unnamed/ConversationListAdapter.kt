package unnamed

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import io.realm.RealmResults
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.ContactPhotoView

/**
 * The inbox list: one row per conversation with its first recipient's photo, title, snippet, date and
 * unread count. A tap opens the conversation. A long press, or a tap while selectionMode is on, adds the
 * conversation to the selection or takes it out, and every change sends the selected thread ids on
 * selectionChanges(). Realm results handed to submitList are live: after each change to the store the
 * list is shown again. Item ids are thread ids, which the swipe callback publishes.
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

    private var source: List<Conversation> = emptyList()
    private var storeChanges: Disposable? = null

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        storeChanges = RealmRepository.getConversations().asFlowable().skip(1).subscribe {
            val live = getItems() as? RealmResults<Conversation>
            if (live != null) source = live
            submitList(ArrayList(source))
            // The rows are the store's own objects, changed in place, so the diff above found nothing to tell.
            notifyDataSetChanged()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        storeChanges?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun selectionChanges(): Subject<List<Long>> = selectionSubject

    fun clearSelection() {
        // Nothing selected, nothing to tell: the inbox clears the selection while it renders a state.
        if (selectedIds.isEmpty()) return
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
        // The stored count is the thread's message count; the unread ones are counted from the store.
        val unread = if (conversation.isStarred) 0 else RealmRepository.getMessagesByThread(conversation.id).size
        val unreadView = ViewCompat.requireViewById<TextView>(view, ViewIds.txt_unread_count)
        unreadView.text = unread.toString()
        unreadView.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }
}
