/*
 * Shows up to four OTP or bot message cards from a shared mutable list, each bound against the
 * conversation conversationRepo returns for it. A message that is invalid or has no valid
 * conversation is dropped from the list on a later main-loop turn, because that removal is posted
 * through a Handler rather than done during binding. Card taps and the copy and dismiss buttons
 * either copy the OTP, open the conversation through screenShower, or record the message as
 * dismissed in AppPrefs. After a dismiss, the card is removed and the trimmed list is handed back
 * to JioMessageActivity. preferences is rebuilt on each bind, so the click handlers depend on a
 * bind having run first.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.views.ContactPhotoView
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.util.EventTracker2

class OtpAdapter(
    private val smsList: MutableList<SmsMessage2>,
    val context: Context,
    private val dateFormatter: DateFormatter,
    private val conversationRepo: ConversationApi,
    private val screenShower: IntentNavigator,
    private val analyticsHelper: EventTracker2
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var preferences: AppPrefs

    override fun getItemCount(): Int {
        // Caps the cards at four: a list of 6 shows 4, and a list of 2 shows 2.
        return if (smsList.size <= 4) smsList.size else 4
    }

    inner class OtpViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Width is chosen when the holder is created, from the list size at that moment. A
            // lone card gets -1 (MATCH_PARENT); otherwise the card gets the fixed width from
            // dimen(224, context).
            if (smsList.size == 1) {
                itemView.findViewById<ConstraintLayout>(R.id.otp_chip_item).layoutParams.width =
                    -1
            } else if (smsList.size > 1){
                itemView.findViewById<ConstraintLayout>(R.id.otp_chip_item).layoutParams.width =
                    dimen(224, context)
            }
            // On every validly bound card, onBindViewHolder replaces this listener, so it stays
            // only on cards bound as invalid.
            itemView.setOnClickListener {
                onViewClicked(it)
            }
        }

        // Clicks on the chip itself do nothing
        fun onViewClicked(view: View) {
        }

    }

    fun formatReceivedTime(date: Long): String {
        val currentTimeMillis = System.currentTimeMillis()
        // Anything under 60000 ms old reads "now": 59 s ago gives "now", 61 s ago goes to the
        // formatter. A timestamp in the future also gives "now".
        return if (currentTimeMillis - date < 60000L) {
            "now"
        } else {
            dateFormatter.formatTimestamp(date)
        }
    }

    private fun removeItemAt(currentPosition: Int) {
        // Callers pass an index freshly taken from indexOf, since positions captured at bind time
        // may be stale after earlier removals.
        smsList.removeAt(currentPosition)
        notifyItemRemoved(currentPosition)
    }

    private fun removeItemAtSafely(currentPosition: Int) {
        smsList.removeAt(currentPosition)
        notifyItemRemoved(currentPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // preferences is recreated here on every bind, and the click handlers below use whichever
        // instance was set last.
        val prefs = PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(context))
        preferences = AppPrefs(prefs)
        // The list is shared and shrinks on dismiss, so a position past its end is logged and
        // skipped.
        if (position >= smsList.size) {
            AppLogger.warn()
            StringBuilder().append(
                "HorizontalOtpAdapter wrong position"
            ).append(smsList.size).append(position)
            return
        }
        val sms = smsList[position]
        if (sms == null || !sms.isValid) {
            AppLogger.warn()
            StringBuilder().append("HorizontalOtpAdapter sms is null ")
                .append(smsList.size)
            preferences.layoutDismiss
            // Removal is posted because the RecyclerView cannot be notified of structural changes
            // while it is binding. The index is looked up again when the post runs, and -1 is
            // skipped.
            Handler().post { smsList.indexOf(sms).let { if (it >= 0) removeItemAt(it) } }
        } else {
            // The conversation is looked up by the value readTimeSent() returns.
            val conversation: Conversation? = conversationRepo
                .getConversationById(sms.readTimeSent())
            val itemView: View = holder.itemView
            if (conversation == null || !conversation.isValid) {
                AppLogger.warn()
                StringBuilder().append("HorizontalOtpAdapter conversation is null ")
                    .append(smsList.size)
                preferences.layoutDismiss
                // Unlike the invalid-message branch, this one stores the message id with the
                // current time as a dismissed OTP before removing it.
                preferences.addDismissedOtp(sms.getId().toString(), System.currentTimeMillis())
                Handler().post {
                    smsList.indexOf(sms).let { if (it >= 0) removeItemAtSafely(it) }
                }
            } else {
                AppLogger.debug()
                StringBuilder().append("HorizontalOtpAdapter title = ")
                    .append(conversation.title).append(",snippet =").append(conversation.snippet)
                    .append(
                        ", Bot name : ").append(sms.readSubtitleText())
                // checkHidden picks between two layouts: hidden messages use subtitle text, bot
                // snippets and an Open button, while others show the OTP with a Copy button.
                if (sms.checkHidden()) {
                    itemView.findViewById<CustomTextView>(R.id.name).setText(sms.readSubtitleText())
                } else {
                    itemView.findViewById<CustomTextView>(R.id.name).setText(conversation.title)
                }
                AppLogger.info()
                StringBuilder().append(
                    "2.Concise Text : "
                ).append(sms.readOwnerName()).append(", Otp : ")
                    .append(sms.readAutoReply())

                // Reset to VISIBLE on every bind because a recycled card may have had its
                // description hidden further down.
                itemView.findViewById<CustomTextView>(R.id.description).visibility = View.VISIBLE
                if (!sms.checkHidden()) {
                    if (!TextUtils.isEmpty(sms.readAutoReply())) {
                        val otpExtractorInstance: OtpExtractor = OtpExtractor.getInstance(context)
                        val otp: String? = sms.readAutoReply()
                        val textAroundOtp: String =
                            otpExtractorInstance.getTextAroundOtp(otp.toString(), sms.readHintText()!!, 16)

                        val otpText: String = sms.readAutoReply().toString()
                        itemView.findViewById<CustomTextView>(R.id.description)
                            .setText(OtpHighlighter.highlightOtp(textAroundOtp, otpText))
                    } else {
                        itemView.findViewById<CustomTextView>(R.id.description)
                            .setText(sms.readHintText())
                    }
                    itemView.findViewById<ContactPhotoView>(R.id.avatar).loadPhotoResource(R.drawable.ic_otp_bg)
                    itemView.findViewById<CustomTextView>(R.id.copy_text)
                        .setText(context.getString(R.string.copy_text))
                } else {
                    var str = ""
                    // Archived conversations clear the description's compound drawables. They show
                    // the bots_tabs label when the message is not pending or is a bot suggestion,
                    // and a bot message snippet otherwise. Unarchived conversations show their
                    // snippet.
                    itemView.findViewById<CustomTextView>(R.id.description).text =
                        if (conversation.isArchived) {
                            itemView.findViewById<AppCompatTextView>(R.id.description)
                                ?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            str = context.getString(R.string.bots_tabs)
                            AppLogger.verbose()
                            StringBuilder().append("Horizontal adapter check sms object type: ")
                                .append(sms)
                            if (sms.isNotPending() || BotMessageProcessor.isBotSuggestion(
                                    sms.readBotMessages()
                                )
                            ) {
                                str
                            } else {
                                getBotMessageSnippet(
                                    sms,
                                    context,
                                    itemView.findViewById(R.id.description)
                                )
                            }
                        } else {
                            conversation.snippet
                        }
                    // An empty description, for example a null or blank snippet, hides the line.
                    if (TextUtils.isEmpty(itemView.findViewById<CustomTextView>(R.id.description).text)) {
                        itemView.findViewById<CustomTextView>(R.id.description)
                            .visibility = View.GONE
                    }
                    if (conversation.subtitle != null) {
                        itemView.findViewById<ContactPhotoView>(R.id.avatar)
                            .loadPhoto(conversation.subtitle!!)
                    } else {
                        itemView.findViewById<ContactPhotoView>(R.id.avatar)
                            .loadPhotoResource(R.drawable.ic_bot_bg)
                    }
                    itemView.findViewById<CustomTextView>(R.id.copy_text)
                        .setText(context.getString(R.string.open))
                }
                itemView.findViewById<CustomTextView>(R.id.delete_text)
                    .setText(context.getString(R.string.dismiss))
                itemView.findViewById<CustomTextView>(R.id.received_time)
                    .setText(formatReceivedTime(sms.date))
                // position is captured at bind time but the handlers look the message up again
                // with indexOf, so stale positions do not remove the wrong card.
                itemView.findViewById<CustomTextView>(R.id.copy_text)
                    .setOnClickListener { view ->
                        onCopyClick(
                            sms,
                            conversation,
                            position,
                            view
                        )
                    }
                itemView.setOnClickListener { view -> onItemClick(conversation, sms, position, view) }
                itemView.findViewById<CustomTextView>(R.id.delete_text)
                    .setOnClickListener { v -> onDeleteClick(sms, position, v) }
            }
        }
    }

    private fun onDeleteClick(sms:SmsMessage2, position: Int, v: View) {
        // Dismissal is recorded with the message id and time before the card leaves the list.
        preferences.layoutDismiss
        preferences.addDismissedOtp(sms.getId().toString(), System.currentTimeMillis())
        val currentPosition = smsList.indexOf(sms)
        // If the message is already gone, nothing is removed and publishMessages is not called.
        if (currentPosition < 0) return
        removeItemAt(currentPosition)
        (context as JioMessageActivity).publishMessages(smsList)
    }

    private fun onItemClick(conversation:Conversation, sms:SmsMessage2, position: Int, view: View?) {
        // isVisible false opens the conversation. isVisible true shows the blocked toast and
        // dismisses the card the same way as onDeleteClick.
        if (!conversation.isVisible) {
            screenShower.openThreadSearch(conversation.id)
        } else {
            Toast.makeText(context, "This conversation is blocked", Toast.LENGTH_SHORT).show()
            preferences.layoutDismiss
            preferences.addDismissedOtp(sms.getId().toString(), System.currentTimeMillis())
            val currentPosition = smsList.indexOf(sms)
            if (currentPosition < 0) return
            removeItemAt(currentPosition)
            (context as JioMessageActivity).publishMessages(smsList)
        }
    }

    private fun onCopyClick(sms: SmsMessage2, conversation: Conversation, position: Int, view: View?) {
        // Non-hidden cards copy their OTP and hidden cards act like a card tap. An empty OTP only
        // shows the "not copied" toast.
        if (!sms.checkHidden()) {
            val sms_autoReply = sms.readAutoReply()
            if (!TextUtils.isEmpty(sms_autoReply)) {
                AppLogger.debug()
                StringBuilder().append("HorizontalOtpAdapter getOtp = ").append(sms_autoReply)
                if (sms_autoReply != null) {
                    // The copy is tracked as a screen view before the text reaches the clipboard.
                    analyticsHelper.trackScreenView(EventTracker2.ScreenName.OTP_COPIED_FROM_APP.name)
                    ClipboardHelper.copyToClipboard(context, sms_autoReply)
                }
                Toast.makeText(
                    context, context.getString(R.string.otp_copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context, context.getString(R.string.otp_not_copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (!conversation.isVisible) {
            screenShower.openThreadSearch(conversation.id)
        } else {
            Toast.makeText(context, "This conversation is blocked", Toast.LENGTH_SHORT).show()
            preferences.layoutDismiss
            preferences.addDismissedOtp(sms.getId().toString(), System.currentTimeMillis())
            val currentPosition = smsList.indexOf(sms)
            if (currentPosition < 0) return
            removeItemAt(currentPosition)
            (context as JioMessageActivity).publishMessages(smsList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =  LayoutInflater.from(parent.context).
                inflate(R.layout.otp_list_item, parent, false)
        return OtpViewHolder(itemView)
    }
}
