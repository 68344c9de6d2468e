package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.util.EventTracker2
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Binds message rows of the conversation and reply screens (SMSActivity, SMSReplyActivity) from
 * the message store, the thread cache, the SIM list, the analytics tracker and the prefs.
 * A row shows the text and, for a message sent from here, its status (sending, sent, failed:
 * the provider's box types 4, 2, 5 kept in the message's state), else its time. Rows follow
 * the store; a tap and a long press report the row's message.
 */
class MessageItemBinder(
    private val context: Context,
    private val threadCache: ThreadCache,
    private val contactsReader: SubscriptionManager2,
    private val eventTracker: EventTracker2,
    private val messageRepo: MessageRepository,
    private val prefs: AppPrefs
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val clicks: Subject<SmsMessage2> = PublishSubject.create()
    val longClicks: Subject<SmsMessage2> = PublishSubject.create()
    /** The message shown selected (a search's find). */
    var selectedId = -1L
    private var messages: List<SmsMessage2> = emptyList()
    private var storeChanges: Disposable? = null

    /** Shows these live results, newest first, and follows the store's changes to them. */
    fun updateData(data: io.realm.RealmResults<SmsMessage2>) {
        messages = data
        storeChanges?.dispose()
        storeChanges = data.asFlowable().skip(1).subscribe { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        storeChanges?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.sms_message_list_item, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        holder.itemView.findViewById<TextView>(R.id.body).text = message.readHintText()
        holder.itemView.findViewById<TextView>(R.id.status).text = when (message.readStateText()) {
            4 -> context.getString(R.string.sending)
            2 -> context.getString(R.string.sent)
            5 -> context.getString(R.string.failed_status)
            else -> threadCache.formatDate(message.date)
        }
        holder.itemView.setOnClickListener { clicks.onNext(message) }
        holder.itemView.setOnLongClickListener { longClicks.onNext(message); true }
        holder.itemView.isSelected = message.id == selectedId
    }
}
