package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.model.bot.BotMedia
import com.galsavik.messages.model.bot.BotMessageSuggestions
import com.galsavik.messages.util.EventTracker2
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Binds message rows of the conversation and reply screens (SMSActivity, SMSReplyActivity) from
 * the message store, the thread cache, the SIM list, the analytics tracker and the prefs.
 * A row shows the text (a file's name, a location's address) and, for a message sent from here,
 * its status (sending, sent, failed: the provider's box types 4, 2, 5 kept in the message's state;
 * a chat's delivered too), else its time. Rows follow the store; a tap (which opens a picture, file
 * or location) and a long press report the row's message.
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
    /** Taps on a bot message's suggestions (cards, their buttons), its chips, its media and its menu choices. */
    val botClicks: Subject<BotMessageSuggestions> = PublishSubject.create()
    val chipClicks: Subject<BotMessageSuggestions> = PublishSubject.create()
    val botFileClicks: Subject<BotMedia> = PublishSubject.create()
    val dialogClicks: Subject<MutableList<String>> = PublishSubject.create()
    /** One player for the audio of every bot card of the screen. */
    val audioPlayer = BotAudioPlayer(context)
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
        holder.itemView.findViewById<TextView>(R.id.body).text = message.readHintText().orEmpty()
            .ifEmpty { message.readDisplayName() ?: message.readOriginalText() }
        // A chat sent from here (state 4 kept) shows the stack's status: 0 sent, 1 failed, 2 delivered
        val chatStatus = if (message.checkArchived() && message.readStateText() == 4) message.getChatPositionVar() else -1
        holder.itemView.findViewById<TextView>(R.id.status).text = if (chatStatus == 2) context.getString(R.string.delivered) else when (message.readStateText()) {
            4 -> context.getString(if (chatStatus == 0) R.string.sent else if (chatStatus == 1) R.string.failed_status else R.string.sending)
            2 -> context.getString(R.string.sent)
            5 -> context.getString(R.string.failed_status)
            else -> threadCache.formatDate(message.date)
        }
        holder.itemView.setOnClickListener { clicks.onNext(message) }
        holder.itemView.setOnLongClickListener { longClicks.onNext(message); true }
        holder.itemView.isSelected = message.id == selectedId
        // A bot message (a card or a carousel) shows its suggestions, a carousel's cards side by side
        val bot = message.readBotMessages()?.firstOrNull()
        val suggestions = holder.itemView.findViewById<RecyclerView>(R.id.suggestion1_recycler_view)
        suggestions.visibility = if (bot == null) View.GONE else View.VISIBLE
        if (bot == null) return
        val carousel = bot.generalPurposeCardCarouselType
        suggestions.layoutManager = LinearLayoutManager(context, if (carousel) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        suggestions.adapter = BotSuggestionAdapter(bot.suggestions, botClicks, dialogClicks, botFileClicks, if (carousel) 3 else 1,
            context, 1, 0L, audioPlayer, chipClicks, if (carousel) bot.cardOrientation else null)
    }
}
