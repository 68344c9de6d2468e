/*
 * Shows the detail screen for one stored message and the delivery state of each of its recipients.
 * onCreate reads chatId and threadId from the launching intent, loads that message, renders it
 * through showMessageInfo, then builds a grouped recipient list for MessageStatusAdapter.
 * showMessageInfo first picks which preview section (hint text, location, thumbnail or sticker,
 * audio, contact card or file) to make visible, then styles the timestamp and status line through
 * either the checkArchived branch or the checkSmsType branch. Recipient rows are grouped under
 * title rows: by status code for checkArchived messages, otherwise by box type and then delivery
 * code. onResume asks for the default SMS role whenever the app lacks it, and onActivityResult
 * closes the task if the request still left the app without that role.
 */
package com.galsavik.messages.messages.group

import android.app.role.RoleManager
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.JioMessageThemeActivity
import com.galsavik.messages.messages.views.BImageView
import com.galsavik.messages.messages.views.CustomTextView
import com.galsavik.messages.messages.views.SimpleContactView
import com.galsavik.messages.messages.views.TightTextView

import javax.inject.Inject

import dagger.android.AndroidInjection
import unnamed.BroadcastContact
import unnamed.ConversationApi
import unnamed.DateFormatter
import unnamed.LogTags
import unnamed.MessageAttachmentHelper
import unnamed.MessageRepository
import unnamed.Conversation2 as SimInfo
import unnamed.SmsMessage2
import unnamed.SubscriptionManager2 as SubscriptionManager
import unnamed.isDefaultSmsApp

/**
 * Views are looked up by id each time they are used, so showMessageInfo only works after
 * setContentView in onCreate; apart from sim_layout, the code only ever sets sections to VISIBLE
 * and never hides them.
 */
class MessageInfoActivity : JioMessageThemeActivity() {
    @Inject lateinit var messageRepo: MessageRepository
    @Inject lateinit var conversationRepo: ConversationApi
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var subscriptionManager: SubscriptionManager


    /**
     * chatId selects the message to show; 0 means no id was passed, and onCreate then stops before
     * loading anything. threadId picks the conversation whose contacts are matched against the
     * message's attachments.
     */
    private var chatId = 0L
    private var threadId = 0L
    /**
     * Created and attached in onCreate before the intent extras are read, so the list is present
     * but stays empty when no message loads.
     */
    lateinit var singleContactAdapter : MessageStatusAdapter
    /**
     * Sent with the role request and compared in onActivityResult to recognise the result of that
     * request.
     */
    private var requestCode = 4

    /**
     * Reads the duration metadata (a millisecond string) from the URI; any exception, a missing
     * key or a value that does not parse as Long all end in 0.
     */
    private fun getMediaDuration(mediaFilePath: String) : Long {
        try {
            val uri = Uri.parse(mediaFilePath)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(baseContext, uri)
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (time != null) {
                return time.toLong()
            }
        } catch (e: Exception) {

        }
        return 0L
    }

    /**
     * Above Android P (API 29 and later) the RoleManager request intent is used, and on older
     * versions the ACTION_CHANGE_DEFAULT intent naming this package is used; both report back
     * through onActivityResult with requestCode.
     */
    private fun requestDefaultSmsRole() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val roleManager = getSystemService(RoleManager::class.java)
            val roleRequestIntent =
                roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
            startActivityForResult(roleRequestIntent, requestCode)
        } else {
            val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            intent.putExtra(
                Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                packageName
            )
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The timestamp text is set first, and the later branches only change its colour and compound
     * drawables.
     */
    fun showMessageInfo(message: SmsMessage2) {
        findViewById<CustomTextView>(R.id.timestamp).text =
            dateFormatter.formatDate(message.date)

        // The hint text goes into the body bubble only when it is non-empty; otherwise the body
        // section is left as the layout has it.
        if( !message.readHintText().isNullOrEmpty() ) {
            findViewById<TightTextView>(R.id.body).text = message.readHintText()
            findViewById<RelativeLayout>(R.id.body_layout).visibility = View.VISIBLE
        }

        // The location branch is checked first, so it wins over the media checks below; it needs
        // both readReference and readSentAddress to be non-empty, and it then shows
        // readOriginalText.
        if( !message.readReference().isNullOrEmpty() && !message.readSentAddress().isNullOrEmpty()) {
                findViewById<TightTextView>(R.id.location_text)
                    .setText(message.readOriginalText())
                findViewById<RelativeLayout>(R.id.layout_location).visibility = View.VISIBLE
        } else if ( message.checkTextType() || message.checkAudioType()) {
            // The thumbnail view is the default image target; a sticker swaps the target to the
            // sticker view, so the image loads there instead.
            var thumbNamil = findViewById<ImageView>(R.id.thumbnail)
            if (message.checkSticker()) {
                thumbNamil = findViewById<ImageView>(R.id.sticker)
                findViewById<RelativeLayout>(R.id.sticker_layout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.layout_thumbnail).visibility = View.VISIBLE
                // The video_icon overlay is shown for checkTextType only, not for checkAudioType.
                if (message.checkTextType()) {
                    findViewById<BImageView>(R.id.video_icon).visibility = View.VISIBLE
                }
            }

            // An empty or null greeting falls back to the media URL as the image source.
            if (!TextUtils.isEmpty(message.readGreeting())) {
                com.bumptech.glide.Glide.with(baseContext)
                    .load(message.readGreeting())
                    .into(thumbNamil)
            } else {
                com.bumptech.glide.Glide.with(baseContext)
                    .load(message.readMediaUrl())
                    .into(thumbNamil)
            }
        } else if(message.checkBinaryFile()) {
            findViewById<RelativeLayout>(R.id.audio_layout).visibility = View.VISIBLE
            if (message.readGreeting() != null) {
                // The duration in milliseconds goes to formatDuration, so a failed read shows the
                // formatted value of 0; a null readGreeting leaves audio_time untouched.
                var duration: Long = getMediaDuration(message.readGreeting()!!)
                Log.d(LogTags.debugTag, "duration: " + duration)
                findViewById<TightTextView>(R.id.audio_time).text =
                    dateFormatter.formatDuration(duration)
            }

        } else if(message.checkLocked()) {
            // The contact card is used only when the binary type check passes and an unnormalized
            // address exists (a sent card has none). Otherwise the generic file layout is shown.
            if (message.checkBinaryType() && !TextUtils.isEmpty(message.readUnnormalizedAddress())){
                // Loading contact Layout
                findViewById<RelativeLayout>(R.id.layout_contact).visibility = View.VISIBLE
                findViewById<TightTextView>(R.id.contacts_name)
                    .setText(message.readUnnormalizedAddress())
                findViewById<TightTextView>(R.id.contacts_size)
                    .setText(message.readMediaTitle())
                // The photo is cleared first and is set again only if the notes decode into a
                // bitmap.
                findViewById<BImageView>(R.id.contacts_photo).setImageBitmap(null)
                var vcard = message.readNotes()
                if (vcard != null && !TextUtils.isEmpty(vcard)) {
                    findViewById<BImageView>(R.id.file).visibility = View.VISIBLE
                    // The notes are decoded as Base64 image bytes; decodeByteArray returns null
                    // for bytes that are not an image, which leaves the photo cleared, because the
                    // avatar fallback only runs when the notes are empty.
                    val decodedString = Base64.decode(vcard, Base64.DEFAULT)
                    val decodedByte =  BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    decodedByte?.let {
                        findViewById<BImageView>(R.id.contacts_photo).setImageBitmap(it)
                    }
                } else {
                    findViewById<BImageView>(R.id.contacts_photo).setBackgroundResource(
                        R.drawable.ic_contact_avatar)
                }
            } else {
                findViewById<BImageView>(R.id.file).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layout_file).visibility = View.VISIBLE
                findViewById<TightTextView>(R.id.file_name).text = message.readDisplayName()
                findViewById<TightTextView>(R.id.file_size).text =
                    MessageAttachmentHelper.formatFileSize(message.readThreadId()?.toString())

                }
        }


        // A checkArchived message takes its status icon from readPositionText, and a checkSmsType
        // message uses the SMS type and status columns; a message matching neither keeps the
        // layout's default timestamp and status styling.
        if(message.checkArchived()) {
            // Timestamp colour: a sticker or a non-media message gets the description colour, and
            // a text or audio message that is not a sticker gets white. For example,
            // checkAudioType true with checkSticker false gives white.
            if( message.checkSticker() ) {
                findViewById<CustomTextView>(R.id.timestamp).setTextColor(resources.getColor(R.color.conversation_title_desc_color))
            } else if (!message.checkTextType() && !message.checkAudioType()) {
                findViewById<CustomTextView>(R.id.timestamp).setTextColor(resources.getColor(R.color.conversation_title_desc_color))
            } else {
                findViewById<CustomTextView>(R.id.timestamp).setTextColor(resources.getColor(R.color.white))
            }
            findViewById<RelativeLayout>(R.id.body_layout).setBackgroundResource(R.drawable.message_out_bubble)
            findViewById<TightTextView>(R.id.body).setTextColor(resources.getColor(R.color.black))
            val statusView = findViewById<CustomTextView>(R.id.status)

            // The right-hand drawable is picked by code. Codes 0, 2 and 3 switch to the white
            // variant for text and audio types, and any code not listed keeps only the left icon.
            when (message.readPositionText()) {
                0 -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_sent,0)
                    if (message.checkAudioType() || message.checkTextType()) {
                        findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_sent_white,0)
                    }
                }
                1 -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_not_sent,0)
                }
                2 -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_delivered,0)
                    if (message.checkAudioType() || message.checkTextType()) {
                        findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_delivered_white,0)
                    }
                }
                3 -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_seen,0)
                    if (message.checkAudioType() || message.checkTextType()) {
                        findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_seen_white,0)
                    }
                }
                5 -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_wait,0)
                }
                9 -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,R.drawable.ic_wait,0)
                }
                else -> {
                    findViewById<CustomTextView>(R.id.timestamp).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_msg_icon,0,0,0)
                }
            }
            // In this branch the status line is emptied, and the timestamp icons carry the state.
            statusView.text = ""
        } else if (message.checkSmsType()) {
            //sms layout
            findViewById<RelativeLayout>(R.id.body_layout)
                .setBackgroundResource(R.drawable.message_out_bubble_sms)
            findViewById<TightTextView>(R.id.body).setTextColor(resources.getColor(R.color.black))
            findViewById<CustomTextView>(R.id.timestamp).setTextColor(
                resources.getColor(R.color.conversation_title_desc_color))

            // The active subscription list supplies both the SIM index and the display names used
            // in the status text.
            val multipleSims = subscriptionManager.activeSubscriptions

            // Index of the SIM the message went through, 0 when not found
            val simIndex = Math.max(multipleSims.indexOfFirst { it.simSlot == message.readSimSlot() }, 0)

            findViewById<CustomTextView>(R.id.simIndex).text =
                simIndex.inc().toString()


            val statusView = findViewById<CustomTextView>(R.id.status)
            // The when result becomes statusText. MESSAGE_TYPE_SENT reads "sent via" plus the SIM
            // name when there is more than one SIM; FAILED turns the status red and leaves the
            // text empty; OUTBOX reads "sending"; every other type gives empty text.
            var statusText = when (message.readStateText()) {
                Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT -> {
                    if (multipleSims.hasMultipleSims() && multipleSims.size >= simIndex) {
                        statusView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_broadcast_msg_icon,
                                0,
                                0,
                                0
                            )
                        getString(R.string.sent_via).format(multipleSims[simIndex].displayName)
                    } else {
                        statusView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_broadcast_msg_icon,
                                0,
                                0,
                                0
                            )
                        getString(R.string.sent)
                    }
                }
                Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED -> {
                    findViewById<CustomTextView>(R.id.timestamp)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_broadcast_msg_icon,
                            0,
                            R.drawable.ic_not_sent,
                            0
                        )
                    statusView.setTextColor(
                        ColorStateList.valueOf(
                            Color.RED
                        )
                    )
                    ""
                }
                else -> {
                    statusView
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    if (message.readStateText() == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX) {
                        findViewById<CustomTextView>(R.id.timestamp)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_broadcast_msg_icon,
                                0,
                                R.drawable.ic_wait,
                                0
                            )
                        if (multipleSims.hasMultipleSims() && multipleSims.size >= simIndex) {
                            getString(R.string.sending_via).format(
                                multipleSims[simIndex].displayName
                            )
                        } else {
                            getString(R.string.sending)
                        }
                    } else {
                        ""
                    }
                }
            }
            // This runs after the when and overrides its text. For example, a sent message on a
            // two-SIM device with box type STATUS_COMPLETE and checkNoBoxType true shows
            // "delivered via" instead of "sent via".
            if (message.readBoxType() == Telephony.TextBasedSmsColumns.STATUS_COMPLETE && message.checkNoBoxType()
            ) {
                statusText = if (multipleSims.hasMultipleSims() && multipleSims.size >= simIndex) {
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    getString(R.string.delivered_via).format(
                        multipleSims[simIndex].displayName
                    )
                } else {
                    getString(R.string.message_delivered_status)
                }
            }
            statusView.text = statusText

            // The SIM row is shown only with more than one active subscription and is hidden
            // otherwise.
            if (multipleSims.hasMultipleSims() && !message.checkArchived()) {
                findViewById<ConstraintLayout>(R.id.sim_layout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.sim_layout).visibility = View.GONE
            }
        }

    }

    /**
     * Only the result of this activity's own role request is handled. If the app is still not the
     * default, the main activity's screenLocked flag is set and finishAffinity closes this
     * activity together with those below it in the task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            val appContext = this.applicationContext
            if( !isDefaultSmsApp(appContext)) {
                JioMessageActivity.screenLocked = true
                this.finishAffinity()
                this.finish()
            }
        }
    }
    /**
     * Injection must run before any injected field is used, and setContentView must run before any
     * findViewById call in showMessageInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)

        setContentView(R.layout.activity_message_info)
        setBackNavigation(true)
        setSupportActionBar(findViewById(R.id.toolbar))
        setTitle("Message Info")
        singleContactAdapter = MessageStatusAdapter()

        findViewById<RecyclerView>(R.id.contact_list).adapter = singleContactAdapter

        // Missing extras leave both ids at 0, which hits the early return below.
        intent?.extras?.apply {
            chatId = getLong("chatId", 0L)
            threadId = getLong("threadId", 0L)
        }

        if (chatId == 0L) return
        // A null result from getMessage renders nothing, and the empty list stays attached.
        var chat = messageRepo.getMessage(chatId)

        chat?.let {
            showMessageInfo(it)

            //Broadcast list data

            val msgStatusList  = arrayListOf<MsgStatus>()

            val chatList = conversationRepo.getConversation(threadId)

            // Each attachment becomes one row only when both its message lookup and a contact with
            // a matching id succeed; the first matching contact supplies name (its lookupKey) and
            // address. For example, three attachments with one unmatched contact give two rows,
            // and a null conversation gives none.
            it.readAttachments()?.forEach { atta->
                val itemChat = messageRepo.getMessageById(atta.messageId)
                Log.d(LogTags.tag, "broadcast MessageInfo $atta")
                val itemChatList = chatList?.contacts?.filter { it.id == atta.contactId }?.let {
                    arrayListOf<BroadcastContact>().apply{ addAll(it)}}
                if(itemChat != null && !itemChatList.isNullOrEmpty()){
                    msgStatusList.add(MsgStatus(name = itemChatList.first().lookupKey,
                    address = itemChatList.first().address,
                    status = itemChat.readPositionText(),
                    boxId = itemChat.readStateText(),
                    delivery = itemChat.readBoxType(), isChat = itemChat.checkArchived(),
                        contact = itemChatList.first()))
                }
            }


            // The two grouping schemes differ: checkArchived messages are grouped by status code,
            // and all others by box type and then delivery code.
            var statusChatList = if(it.checkArchived()) {
                val archivedChatList = arrayListOf<MsgStatus>()
                // groupBy keeps the order in which keys first appear. For example, statuses [2, 0,
                // 2] give a "delivered" section with two rows, then a "sent" section with one.
                val statusChatList = msgStatusList.groupBy { it.status }
                val statusTitles = hashMapOf<Int,Pair<String,Int>>().apply {
                    put(8, Pair(getString(R.string.error_sending),R.drawable.ic_not_sent))
                    put(1, Pair(getString(R.string.error_sending),R.drawable.ic_not_sent))
                    put(0, Pair(getString(R.string.sent),R.drawable.ic_sent))
                    put(2, Pair(getString(R.string.delivered),R.drawable.ic_delivered))
                    put(3, Pair(getString(R.string.read_by),R.drawable.ic_seen))
                    put(9, Pair(getString(R.string.sending_title),R.drawable.ic_wait))
                    put(-1, Pair(getString(R.string.sending_title),R.drawable.ic_wait))
                    put(5, Pair(getString(R.string.sending_title),R.drawable.ic_wait))
                    put(4, Pair(getString(R.string.sending_title),R.drawable.ic_wait))

                }

                // A key that is missing from statusTitles is logged, and its recipient rows are
                // left out of the list.
                statusChatList.keys.forEach {
                    if( statusTitles[it] != null) {
                        archivedChatList.add(MsgStatus(isTitle = true,
                            name =  statusTitles[it]!!.first, icon= statusTitles[it]!!.second))
                        archivedChatList.addAll(statusChatList[it]!!) }
                    else {
                        Log.e(LogTags.tag, "Exception on broadcast key $it") }
                }
                archivedChatList
            } else {
                val archivedChatList = arrayListOf<MsgStatus>()
                // For SMS-style rows the grouping key is boxId, which holds readStateText.
                val statusChatList = msgStatusList.groupBy { it.boxId }
                statusChatList.keys.forEach {
                    when(it) {
                        Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT -> {
                            // Sent rows are split again by delivery: code 0 (STATUS_COMPLETE) goes
                            // under "Delivered", and every other code gets its own "Sent" title.
                            // So two different nonzero codes produce two "Sent" sections.
                            val chatList = statusChatList[it]!!.groupBy { it.delivery }
                            chatList.keys.forEach {
                                if (it == 0) {
                                    archivedChatList.add(MsgStatus(isTitle = true,
                                        name =  "Delivered", icon= R.drawable.ic_delivered))
                                    archivedChatList.addAll(chatList[it]!!)
                                } else {
                                    archivedChatList.add(MsgStatus(isTitle = true,
                                        name =  "Sent", icon= R.drawable.ic_sent))
                                    archivedChatList.addAll(chatList[it]!!)
                                }
                            }
                        }
                        // Every failed recipient is gathered under a single "Failed" title.
                        Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED -> {
                            archivedChatList.add(MsgStatus(isTitle = true,
                                name =  "Failed", icon= R.drawable.ic_not_sent))
                            archivedChatList.addAll(statusChatList[it]!!)
                        }
                        else -> {
                            // Every other box type forms its own group, each under its own
                            // "Sending" title.
                            archivedChatList.add(MsgStatus(isTitle = true,
                                name = "Sending", icon= R.drawable.ic_wait))
                            archivedChatList.addAll(statusChatList[it]!!)
                        }
                    }

                }
                archivedChatList
            }

            // The adapter's whole content is replaced with the flat list of titles and rows.
            singleContactAdapter.updateItems(statusChatList, it.checkArchived())

        }


    }

    /**
     * The check runs on every resume, so the role request repeats until the app holds the role or
     * onActivityResult closes the screen.
     */
    override fun onResume() {
        super.onResume()
        val appContext = this.applicationContext
        if ( !isDefaultSmsApp(appContext)) {
            requestDefaultSmsRole()
        }
    }

    companion object {
        /**
         * A null list or a list of one gives false, and two or more entries give true.
         */
        fun List<SimInfo>?.hasMultipleSims() = this != null && size > 1
    }

    /**
     * One row type serves both titles and contacts. Title rows use isTitle, name and icon; contact
     * rows use name, address and contact; status, boxId and delivery are read only for grouping in
     * onCreate.
     */
    data class MsgStatus(var isTitle : Boolean = false, var icon: Int = 0,
                         var name : String = "", var address : String = "",
                         var status: Int = 0, var boxId : Int=0, var delivery: Int = 0,
                         var isChat : Boolean = false, var contact : BroadcastContact? = null)

    /**
     * Renders a flat list in which each title row comes before its contact rows; the view type is
     * derived from isTitle.
     */
    class MessageStatusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = arrayListOf<MsgStatus>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The tag holds the bound MsgStatus, so the row view carries its own data.
            holder.itemView.tag = item
            if ( item.isTitle ) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.msg_status).text = item.name
                holder.itemView.findViewById<AppCompatTextView>(R.id.msg_status).setCompoundDrawablesWithIntrinsicBounds(0, 0, item.icon, 0)

            } else {
                holder.itemView.findViewById<SimpleContactView>(R.id.avatar).setBroadcast(item.contact)
                holder.itemView.findViewById<CustomTextView>(R.id.name).text = item.name
                holder.itemView.findViewById<CustomTextView>(R.id.number).text = item.address
            }

        }

        /**
         * 0 means a title and 1 means a contact; onCreateViewHolder inflates the matching layout,
         * so these values must stay in agreement.
         */
        override fun getItemViewType(position: Int) = if (items[position].isTitle) 0 else 1
        override fun getItemCount() = items.size

        /**
         * The items are cleared and then copied in, so the caller's list is not shared, and a full
         * refresh follows.
         */
        fun updateItems(data: ArrayList<MsgStatus>, it: Boolean) {
            items.clear()
            items.addAll(data)

            notifyDataSetChanged()
        }

        inner class MessageStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if ( viewType == 0) {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_title, parent, false)
                return MessageStatusViewHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
                return MessageStatusViewHolder(itemView)
            }

        }
    }
}
