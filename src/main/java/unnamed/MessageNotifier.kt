/*
 * Posts, refreshes and removes Android status-bar notifications for conversations, reading
 * messages, conversations and user preferences through the objects passed to the constructor.
 * update builds one notification per conversation, posted under the conversation id cast to Int.
 * It picks one of three layouts: a custom OTP view when a code string is passed, custom bot views
 * for archived conversations, or a MessagingStyle with mark-read and reply actions otherwise.
 * notifyFailed posts a failure alert under the same id, and cancel removes it. Channel ids come
 * from getChannelId, which falls back to the default channel that init creates on Android O and
 * later.
 */
package unnamed

import androidx.core.content.ContextCompat as ColorResources
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.reply.SMSReplyActivity
import com.galsavik.messages.parser.CopyOtpAct
import com.galsavik.messages.parser.DismissNotificationAct
import com.galsavik.messages.parser.MRR
import com.galsavik.messages.parser.RMR

/**
 * Implements NotificationManager2 on top of the platform NotificationManager; the constructor
 * takes every data source, so an instance must be built before any call and holds no mutable state
 * of its own between calls.
 */
class MessageNotifier(
    private val context: Context,
    private val colors: ThemeManager,
    private val conversationRepo: ConversationApi,
    private val prefs: AppPrefs,
    private val messageRepo: MessageRepository,
    private val permissions: PermissionChecker
) : NotificationManager2 {

    /**
     * The single platform manager used for channel creation, channel lookup, posting, cancelling
     * and the active-notification check in update.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // reset settings the user has changed, so running this on every construction is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    DEFAULT_CHANNEL_ID, "Default",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableVibration(true)
                    // From O onward the channel's vibration setting governs, and the builder's
                    // setVibrate and setSound values are ignored; below O the builder values
                    // apply.
                    vibrationPattern = VIBRATION_PATTERN
                }
            )
        }
    }

    /**
     * Does nothing when the message id is unknown or the message is not an outgoing MMS. The
     * conversation is resolved with the value from message.readTimeSent(), and the function
     * returns early if no conversation matches.
     */
    override fun notifyFailed(messageId: Long) {
        val message = messageRepo.getMessage(messageId) ?: return

        if (message.isMmsOutgoing) {
            val conversation = conversationRepo.getConversation(message.readTimeSent()) ?: return
            val conversationId = conversation.id
            // The parent stack comes from the manifest's declared parents of SMSActivity, so
            // pressing back from the opened thread navigates up instead of leaving the app; the
            // last intent carries the thread id.
            val taskStackBuilder = TaskStackBuilder.create(context).apply {
                val intent = Intent(context, SMSActivity::class.java)
                    .putExtra("threadId", conversationId)
                addParentStack(SMSActivity::class.java)
                addNextIntent(intent)
            }
            // Offset request code keeps this PendingIntent apart from others for the same
            // conversation, e.g. conversation 12 gives 40012. The Long id is truncated by toInt().
            val requestCode = ((conversationId.toInt()) + 40000)
            val contentIntent =
                taskStackBuilder.run {
                    // From Android S a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE
                    // or creation fails; FLAG_UPDATE_CURRENT keeps an existing PendingIntent but
                    // swaps in the new extras.
                    if (SDK_INT >= Build.VERSION_CODES.S) {
                        getPendingIntent(requestCode, FLAG_MUTABLE or FLAG_UPDATE_CURRENT)
                    } else {
                        getPendingIntent(requestCode, FLAG_UPDATE_CURRENT)
                    }
                }

            StringBuilder().append(" notification played msg id = ").append(messageId).append(", ")
                .append(message.id).append(", ").append(message.readTimeSent())
            // Posted under conversationId.toInt(), the same id update uses, so a failure alert
            // replaces any unread-messages notification for that conversation and
            // cancel(conversationId) clears it.
            NotificationCompat.Builder(context, getChannelId(conversationId))
                .setContentTitle(context.getString(R.string.notification_message_failed_title))
                .setContentText(context.getString(R.string.notification_message_failed_text, conversation.title))
                .setColor(colors.theme.theme)
                .setPriority(5)
                .setSmallIcon(R.drawable.notify_icon)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(context, R.color.compose_color))
                .setSound(Uri.parse(prefs.ringtone.get()))
                .setVibrate(if (prefs.vibration.get()) VIBRATION_PATTERN else longArrayOf(0))
                .apply {
                    // Later notify calls with the same id update the shade without sounding or
                    // vibrating again.
                    setOnlyAlertOnce(true)
                    // The soundNotification preference decides whether the alert is silent;
                    // setSilent(true) suppresses sound and vibration regardless of the ringtone
                    // set above.
                    if(!prefs.soundNotification.get()){
                        setSilent(true)
                    }else{
                        setSilent(false)
                    }
                }
                .build()
                .let { notificationManager.notify(conversationId.toInt(), it) }
        }
    }

    /**
     * Rebuilds the notification for one conversation from its unread messages. A non-empty
     * msgSentByBot selects the OTP layout. isResponseMessage limits the call to refreshing a
     * notification that is already showing and lets it alert again. All exits either cancel,
     * return without posting, or post once, possibly after an image load completes.
     */
    override fun update(conversationId: Long, msgSentByBot: String?, isResponseMessage: Boolean) {
        val messages = messageRepo.getUnreadMessages(conversationId)
        // No unread messages left means the notification is stale, so calling update after marking
        // a thread read clears it.
        if (messages.isEmpty()) {
            notificationManager.cancel(conversationId.toInt())
            return
        }
        val conversation = conversationRepo.getConversation(conversationId) ?: return
        // While the conversation is on screen nothing is posted, and any existing notification is
        // left untouched.
        if (conversation.isVisible) {
            return
        }
        val taskStackBuilder = TaskStackBuilder.create(context).apply {
            val intent: Intent = Intent(context, SMSActivity::class.java)
                .putExtra("threadId", conversationId)
                .putExtra("fromNotification", true)
            addParentStack(SMSActivity::class.java)
            addNextIntent(intent)
        }

        // Request code for the tap action, e.g. conversation 12 gives 10012. The fromNotification
        // extra lets SMSActivity tell a notification tap from other launches.
        val requestCode = ((conversationId.toInt()) + 10000)
        val contentIntent =
            if (SDK_INT >= Build.VERSION_CODES.S) {
                taskStackBuilder.getPendingIntent(requestCode, FLAG_MUTABLE or FLAG_UPDATE_CURRENT)
            } else
                taskStackBuilder.getPendingIntent(requestCode, FLAG_UPDATE_CURRENT)
        // All three custom layouts are built up front. Only the OTP branch shows customOtpView,
        // and only the archived branch shows the two bot views.
        val botRemoteViews =
            RemoteViews(context.packageName, R.layout.custom_bot_notification_collapse_view)
        val customRemoteViews =
            RemoteViews(context.packageName, R.layout.notification_expanded_view)
        val customOtpView =
            RemoteViews(context.packageName, R.layout.custom_notification_otp)
        var title = conversation.title
        // An empty title falls back to the first recipient's address for the OTP description text.
        if (TextUtils.isEmpty(title)) {
            val recipients: List<ConversationAddress> = conversation.recipients
            title = recipients[0].address.toString()
        }
        customOtpView.setTextViewText(R.id.notification_otp_desc, "OTP from $title")
        customOtpView.setTextViewText(R.id.notification_otp, msgSentByBot.toString())

        // The copy button broadcasts the code and thread id. FLAG_CANCEL_CURRENT discards any
        // earlier PendingIntent with request code id + 60000, so the newest otp extra is always
        // the one delivered.
        val copyIntent = Intent(context, CopyOtpAct::class.java).apply {
            putExtra("threadId", conversationId)
            putExtra("otp", msgSentByBot)
        }
        val codePendingIntent = if (SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                ((conversationId.toInt()) + 60000),
                copyIntent,
                FLAG_MUTABLE or FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                ((conversationId.toInt()) + 60000),
                copyIntent,
                FLAG_CANCEL_CURRENT
            )
        }
        customOtpView.setOnClickPendingIntent(R.id.copy_button, codePendingIntent)
        var isAvailable = false
        // activeNotifications needs API 23 (M). The match is against the notification id, which
        // this class always sets to conversationId.toInt().
        if (SDK_INT >= Build.VERSION_CODES.M) {
            isAvailable =
                notificationManager.activeNotifications.any { conversationId.toInt() == it.id }
        }
        // A response message only refreshes a notification of this conversation that is already
        // showing (on M and later; below M activeNotifications is never read, so it posts none).
        if (!isAvailable && isResponseMessage) {
            return
        }
        // One builder is shared by all three layouts below. Vibration here follows
        // vibrationNotification, while notifyFailed uses the separate vibration preference.
        val builder = NotificationCompat.Builder(context, getChannelId(conversationId))
            .setSmallIcon(R.drawable.notify_icon)
            .setNumber(messages.size)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.compose_color))
            .setContentIntent(contentIntent)
            .setContentText(conversation.snippet)
            .setVibrate(if (prefs.vibrationNotification.get()) VIBRATION_PATTERN else longArrayOf(0))
            .apply {
                // Reads the last element of the unread list. When it is not pending, the alert
                // sounds once. Otherwise `true xor isResponseMessage` equals !isResponseMessage,
                // so a response message alerts again on every refresh while other updates alert
                // only once.
                val lastMessage = messages[messages.size - 1]
                if (lastMessage != null && lastMessage.isNotPending()) {
                    setOnlyAlertOnce(true)
                } else {
                    setOnlyAlertOnce(true xor isResponseMessage)
                }
                if(!prefs.soundNotification.get()){
                    setSilent(true)
                }else{
                    setSilent(false)
                }
            }
        // These three values are overwritten on every loop pass, so the reply action ends up using
        // the archived flag, SIM slot and reply eligibility of the last unread message.
        var archived = false
        var slotId = 0
        var canReply = true
        // "Me" is the user display name of the style. Group mode and a conversation title are set
        // only for two or more recipients, so one-to-one threads show the sender per message
        // without a title line.
        val mes = NotificationCompat.MessagingStyle("Me")
        if (conversation.recipients.size >= 2) {
            mes.setGroupConversation(true)
            mes.setConversationTitle(conversation.title)
        }
        // Sender name: null for messages where isNotPending() is true. In groups it is the
        // recipient whose address PhoneNumberUtils.compare matches, falling back to the raw
        // address when none match. In one-to-one threads it is the conversation title.
        messages.forEach { message ->
            val sender: String? = if (message.isNotPending()) {
                null
            } else if (conversation.recipients.size >= 2) {
                conversation.recipients.firstOrNull { recipient ->
                    PhoneNumberUtils.compare(recipient.address, message.address)
                }?.displayName ?: message.address
            } else {
                conversation.title
            }
            // The Person key is the string form of readTimeSent(), so messages with equal values
            // share one key.
            val person = Person.Builder().setKey(message.readTimeSent().toString()).setName(sender).build()
            // Phone-number validity of the sender decides whether a reply action is offered; only
            // the last message's result survives the loop.
            canReply = PhoneContactHelper.isValidNumber(contactNum = message.address)
            val text = message.buildSummaryText()
            archived = message.checkArchived()
            slotId = message.readSimSlot()
            RcsRegistrationManager.INSTANCE.debugTag()
            StringBuilder().append("update notification msg = ").append(text)
            // Each message falls into exactly one case. With checkHidden() it fills the bot custom
            // views and adds no MessagingStyle entry. With checkLocked() it adds a fixed
            // placeholder string. Without a sent address it adds its text, plus an image if one is
            // attached. Any other message adds the location placeholder.
            if (message.checkHidden()) {
                try {
                    val phoneNumber = message.readSubtitleText()
                    botRemoteViews.setTextViewText(R.id.noti_bot_title, phoneNumber)
                    customRemoteViews.setTextViewText(R.id.expand_noti_bot_title, phoneNumber)
                    var contentType = ""
                    var isSuggestion = false
                    // Stops at the first bot message whose content type equals the suggestion
                    // type. contentType then keeps that value, and isSuggestion decides which
                    // snippet text is shown.
                    val botMessages = message.readBotMessages()
                    if (botMessages != null) {
                        for (obj in botMessages) {
                            contentType = obj.contentType.toString()
                            if (TextUtils.equals(contentType, "application/vnd.gsma.botsuggestion.v1.0+json")) {
                                isSuggestion = true
                                break
                            }
                        }
                    }
                    if (isSuggestion) {
                        botRemoteViews.setTextViewText(
                            R.id.noti_bot_snippet,
                            context.getString(R.string.suggestions)
                        )
                        customRemoteViews.setTextViewText(
                            R.id.expand_noti_bot_snippet,
                            context.getString(R.string.suggestions)
                        )
                    }
                    // The snippet is computed for every hidden message, but it reaches the views
                    // only when no suggestion was found; otherwise the suggestions label stays.
                    val botMessageSnippet = getBotMessageSnippet(message, context, null)
                    if (!isSuggestion) {
                        botRemoteViews.setTextViewText(R.id.noti_bot_snippet, botMessageSnippet)
                        customRemoteViews.setTextViewText(
                            R.id.expand_noti_bot_snippet,
                            botMessageSnippet
                        )
                    }
                } catch (e: Exception) {
                    // Any exception while filling the bot views is caught here, so the loop
                    // continues with the remaining messages and the notification is still posted.
                    val i = RcsRegistrationManager.INSTANCE
                    i.errorTag()
                    StringBuilder().append("bot notification exception  : ").append(e)
                }
            } else if (message.checkLocked()) {
                // The checks run in order and the first that matches picks the placeholder
                // resource; a locked message matching none of them gets the generic file text.
                if (message.checkBinaryFile()) {
                    mes.addMessage(
                        context.getString(R.string.audio_received),
                        message.date,
                        person
                    )
                } else if (message.checkGif()) {
                    mes.addMessage(
                        context.getString(R.string.gif_received),
                        message.date,
                        person
                    )
                } else if (message.checkAudioType()) {
                    mes.addMessage(
                        context.getString(R.string.image_received),
                        message.date,
                        person
                    )
                } else if (message.checkVideoType()) {
                    mes.addMessage(
                        context.getString(R.string.video_received),
                        message.date,
                        person
                    )
                } else if (message.checkBinaryType()) {
                    mes.addMessage(
                        context.getString(R.string.contact_received),
                        message.date,
                        person
                    )
                } else {
                    mes.addMessage(
                        NotificationCompat.MessagingStyle.Message(
                            context.getString(R.string.file_received),
                            message.date,
                            person
                        )
                    )
                }
            } else if (!message.hasSentAddress()) {
                // The summary text becomes the visible line, and up to one image is attached as a
                // preview.
                val messageItem = NotificationCompat.MessagingStyle.Message(
                    message.buildSummaryText(),
                    message.date,
                    person
                )
                // Only the first part that AttachmentFilter accepts as an image is used. The URI
                // is the provider URI with the part id appended, e.g. part 57 gives .../57, and
                // setData lets the system render it in the message row.
                val part = message.readParts()?.firstOrNull { part -> AttachmentFilter.isImage(part) }
                if (part != null) {
                    val contentUri =
                        ContentUris.withAppendedId(MmsPartProvider.contentUri, part.id)
                    messageItem.setData(part.type, contentUri)
                }
                mes.addMessage(messageItem)
            } else {
                mes.addMessage(
                    context.getString(R.string.location_received),
                    message.date,
                    person
                )
            }
        }
        StringBuilder().append("value = ").append(msgSentByBot)
        // OTP layout: priority 2 is PRIORITY_MAX. DecoratedCustomViewStyle keeps the system header
        // and actions around the custom collapsed view.
        if (msgSentByBot != null && msgSentByBot.isNotEmpty()) {
            builder.setPriority(2)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(customOtpView)
            // Contact lookup keys of recipients that have one are attached as people, which the
            // system can use for ranking and do-not-disturb exceptions.
            val persons = ArrayList<String>()
            for (recipient in conversation.recipients) {
                recipient.contact?.lookupKeyText?.let { lookupKey ->
                    persons.add(lookupKey)
                }
            }
            for (person in persons) {
                builder.addPerson(Person.Builder().setUri(person).build())
            }

            // Both otp_notification_actions entries at indexes 0 and 1 must exist, or the lookup
            // below throws.
            val actions = context.resources.getStringArray(R.array.otp_notification_actions)
            // Index 0 becomes a mark-read broadcast to MRR with request code id + 80000, and index
            // 1 a dismiss broadcast with id + 70000. Both carry semantic action 2, which is
            // SEMANTIC_ACTION_MARK_AS_READ.
            val enabledActions = listOf(0, 1)
            enabledActions.mapNotNull { action ->
                when (action) {
                    0 -> {
                        val pendingIntent = Intent(context, MRR::class.java)
                            .putExtra("threadId", conversationId)
                            .let { intent ->
                                if (SDK_INT >= Build.VERSION_CODES.S) {
                                    PendingIntent.getBroadcast(
                                        context,
                                        ((conversationId.toInt()) + 80000),
                                        intent,
                                        FLAG_MUTABLE or FLAG_UPDATE_CURRENT
                                    )
                                } else {
                                    PendingIntent.getBroadcast(
                                        context,
                                        ((conversationId.toInt()) + 80000),
                                        intent,
                                        FLAG_UPDATE_CURRENT
                                    )
                                }
                            }
                        NotificationCompat.Action.Builder(
                            R.drawable.ic_outline_done_24px, actions[action], pendingIntent
                        ).setSemanticAction(2).build()
                    }
                    1 -> {
                        val dismissIntent =
                            Intent(context, DismissNotificationAct::class.java).putExtra(
                                "threadId",
                                conversationId
                            )
                        val pendingIntent: PendingIntent =
                            if (SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getBroadcast(
                                    context,
                                    ((conversationId.toInt()) + 70000),
                                    dismissIntent,
                                    FLAG_MUTABLE or FLAG_CANCEL_CURRENT
                                )
                            } else {
                                PendingIntent.getBroadcast(
                                    context,
                                    ((conversationId.toInt()) + 70000),
                                    dismissIntent,
                                    FLAG_CANCEL_CURRENT
                                )
                            }
                        NotificationCompat.Action.Builder(
                            R.drawable.ic_outline_done_24px, actions[action], pendingIntent
                        ).setSemanticAction(2).build()
                    }
                    else -> null
                }
            }.forEach {
                builder.addAction(it)
            }
        } else if (conversation.isArchived) {
            builder.setPriority(2)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(botRemoteViews)
            builder.setCustomBigContentView(customRemoteViews)
            val persons = ArrayList<String>()
            for (recipient in conversation.recipients) {
                recipient.contact?.lookupKeyText?.let { lookupKey ->
                    persons.add(lookupKey)
                }
            }
            for (person in persons) {
                builder.addPerson(person)
            }
            val enabledActions =
                listOf(0, 1)
            enabledActions.forEach { action ->
                if (action == 0) {
                    val pendingIntent: PendingIntent =
                        Intent(context, MRR::class.java)
                            .putExtra("threadId", conversationId)
                            .let { intent ->
                                if (SDK_INT >= Build.VERSION_CODES.S) {
                                    PendingIntent.getBroadcast(
                                        context,
                                        ((conversationId.toInt()) + 30000),
                                        intent,
                                        FLAG_MUTABLE or FLAG_UPDATE_CURRENT
                                    )
                                } else {
                                    PendingIntent.getBroadcast(
                                        context,
                                        ((conversationId.toInt()) + 30000),
                                        intent,
                                        FLAG_UPDATE_CURRENT
                                    )
                                }
                            }
                    customRemoteViews.setOnClickPendingIntent(R.id.notification_markread, pendingIntent)
                } else if (action == 1) {
                    val dismissIntent =
                        Intent(context, DismissNotificationAct::class.java).putExtra(
                            "threadId",
                            conversationId
                        )
                    val pendingIntent: PendingIntent =
                        if (SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.getBroadcast(
                                context,
                                ((conversationId.toInt()) + 70000),
                                dismissIntent,
                                FLAG_MUTABLE or FLAG_CANCEL_CURRENT
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                context,
                                ((conversationId.toInt()) + 70000),
                                dismissIntent,
                                FLAG_CANCEL_CURRENT
                            )
                        }
                    customRemoteViews.setOnClickPendingIntent(R.id.notification_dismiss, pendingIntent)
                }
            }
        } else {
            // Default layout: the MessagingStyle built in the loop, at priority 1 (PRIORITY_HIGH).
            builder.setStyle(mes)
            builder.setPriority(1)
            val persons = ArrayList<String>()
            for (recipient in conversation.recipients) {
                recipient.contact?.lookupKeyText?.let { lookupKey ->
                    persons.add(lookupKey)
                }
            }
            for (person in persons) {
                builder.addPerson(person)
            }
            val actions = context.resources.getStringArray(R.array.notification_actions)

            // Mark-read is always offered. Reply is added only when the last message's sender
            // number was valid, so actions has one or two entries, indexed into
            // notification_actions.
            val enabledActions = mutableListOf(0)
            if (canReply) {
                enabledActions.add(1)
            }
            enabledActions.toList().mapNotNull { action ->
                when (action) {
                    0 -> {
                        val pendingIntent = Intent(context, MRR::class.java)
                            .putExtra("threadId", conversationId)
                            .let { intent ->
                                if (SDK_INT >= Build.VERSION_CODES.S) {
                                    PendingIntent.getBroadcast(
                                        context,
                                        ((conversationId.toInt()) + 30000),
                                        intent,
                                        FLAG_MUTABLE or FLAG_UPDATE_CURRENT
                                    )
                                } else {
                                    PendingIntent.getBroadcast(
                                        context,
                                        ((conversationId.toInt()) + 30000),
                                        intent,
                                        FLAG_UPDATE_CURRENT
                                    )
                                }
                            }
                        NotificationCompat.Action.Builder(
                            R.drawable.ic_outline_done_24px, actions[action], pendingIntent
                        ).setSemanticAction(2).build()
                    }
                    1 -> {
                        // Inline reply with RemoteInput needs API 24 (N). Below it, the reply
                        // button opens SMSReplyActivity with the same thread, archived and
                        // SIM-slot extras instead.
                        if(SDK_INT>=Build.VERSION_CODES.N) {
                            createReplyAction(conversationId, archived, slotId)
                        }else{
                            val intent =
                                Intent(context, SMSReplyActivity::class.java)
                                    .putExtra("threadId", conversationId)
                                    .putExtra(RMR.archivedKey(), archived)
                                    .putExtra(RMR.simSlotKey(), slotId)
                            val pendingIntent = if (SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(
                                    context,
                                    ((conversationId.toInt()) + 40000),
                                    intent,
                                    FLAG_MUTABLE or FLAG_CANCEL_CURRENT
                                )
                            } else {
                                PendingIntent.getActivity(
                                    context,
                                    ((conversationId.toInt()) + 40000),
                                    intent,
                                    FLAG_CANCEL_CURRENT
                                )
                            }
                            NotificationCompat.Action.Builder(
                                R.drawable.ic_reply_white_24dp, actions[action], pendingIntent
                            ).setSemanticAction(1).build()

                        }
                    }
                    else -> null
                }
            }.forEach {
                builder.addAction(it)
            }
            // With the reply preference on, the reply screen opens right away as the notification
            // is built, and priority drops to 0 (PRIORITY_DEFAULT).
            if (prefs.reply.get()) {
                Intent(context, SMSReplyActivity::class.java)
                    .putExtra("threadId", conversationId)
                    .addFlags(FLAG_ACTIVITY_NEW_TASK)
                    .let(context::startActivity)
                builder.setPriority(0)
            }
        }
        // An archived conversation with a subtitle uses that subtitle as the image model for an
        // avatar. This also holds when the OTP layout was chosen, and posting then waits for the
        // image load.
        val remoteView = conversation.isArchived && conversation.subtitle != null
        if (remoteView) {
            customRemoteViews.let { expandRemoteViews ->
                botRemoteViews.let { collapseRemoteViews ->
                    com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .circleCrop()
                        .load(conversation.subtitle as String)
                        .listener(object : GlideRequestListener<Bitmap> {
                            // A failed avatar load still posts the notification, just without the
                            // image.
                            override fun onLoadFailed(
                                glideException: GlideException?,
                                model: Any?,
                                target: GlideTarget<Bitmap>,
                                isFirstResource: Boolean
                            ): Boolean {
                                notificationManager.notify(conversationId.toInt(), builder.build())
                                return true
                            }
                            override fun onResourceReady(
                                bitmap: Bitmap,
                                model: Any,
                                target: GlideTarget<Bitmap>,
                                dataSource: com.bumptech.glide.load.DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The bitmaps go into the remote views before builder.build() runs
                                // below, so the posted notification includes the avatar.
                                expandRemoteViews.setImageViewBitmap(
                                    R.id.expand_noti_bot_avatar,
                                    bitmap
                                )
                                // The collapsed view gets the same circular bitmap as the expanded
                                // one.
                                collapseRemoteViews.setImageViewBitmap(
                                    R.id.noti_bot_avatar,
                                    bitmap
                                )
                                notificationManager.notify(
                                    conversationId.toInt(),
                                    builder.build()
                                )
                                return true
                            }
                        }).submit()
                }
            }
        } else {
            // Without an avatar to fetch, the notification is posted immediately.
            notificationManager.notify(conversationId.toInt(), builder.build())
        }
    }

    /**
     * Removes only the notification posted under this conversation's id; nothing else is cleared.
     */
    override fun cancel(conversationId: Long) {
        notificationManager.cancel(conversationId.toInt())
    }

    /**
     * Id 0 maps to the default channel, and any other id to a per-conversation name, e.g. 42 gives
     * "notifications_42".
     */
    fun channelIdFor(conversationId: Long) =
        if (conversationId == 0L) DEFAULT_CHANNEL_ID else
            "notifications_$conversationId"

    /**
     * The per-conversation id is returned only if a channel with that id already exists; otherwise
     * the default id is used, so a post never targets a missing channel. Below O the id is ignored
     * by the platform.
     */
    fun getChannelId(conversationId: Long) =
        if (SDK_INT >= Build.VERSION_CODES.O) {
            channelIdFor(conversationId)
                .let { channelId ->
                    notificationManager
                        .notificationChannels
                        .map { it.id }
                        .firstOrNull { channelId == it }
                        ?: DEFAULT_CHANNEL_ID
                }
        } else {
            DEFAULT_CHANNEL_ID
        }

    /**
     * Builds the inline reply action. The text the user types is stored under the RemoteInput key
     * "body" in the broadcast to RMR, along with thread, archived and SIM-slot extras.
     */
    fun createReplyAction(
        conversationId: Long,
        isArchived: Boolean,
        simId: Int
    ): NotificationCompat.Action {
        val replyIntent = Intent(context, RMR::class.java)
            .putExtra("threadId", conversationId)
            .putExtra(RMR.archivedKey(), isArchived)
            .putExtra(RMR.simSlotKey(), simId)
        // FLAG_MUTABLE is needed on S and later because the system writes the typed reply into
        // this PendingIntent's intent. FLAG_CANCEL_CURRENT replaces any earlier one that has
        // request code id + 40000.
        val replyPendingIntent = if (SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                ((conversationId.toInt()) + 40000),
                replyIntent,
                FLAG_MUTABLE or FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                ((conversationId.toInt()) + 40000),
                replyIntent,
                FLAG_CANCEL_CURRENT
            )
        }
        // Index 1 of notification_actions is the reply label, the same entry the pre-N reply
        // button uses.
        val replyLabel = context.resources.getStringArray(R.array.notification_actions)[1]

        val remoteInput = RemoteInput.Builder("body")
            .setLabel(replyLabel)
            .build()
        return NotificationCompat.Action.Builder(
            R.drawable.ic_reply_white_24dp,
            replyLabel,
            replyPendingIntent
        ).setSemanticAction(1)
            .addRemoteInput(remoteInput)
            .build()
    }

    /**
     * The channel id and vibration pattern shared by init, notifyFailed, update and getChannelId.
     */
    companion object {
        private const val DEFAULT_CHANNEL_ID = "notifications_default"
        /**
         * Alternating off/on durations in milliseconds: wait 0, vibrate 200, pause 0, vibrate 200,
         * so the two pulses run together as one 400 ms buzz.
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 200, 0, 200)
    }


}
