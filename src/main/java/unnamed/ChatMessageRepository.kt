/*
 * Keeps chat and SMS messages in step across the local Realm store, the Android Telephony SMS
 * provider and the JuiceInterface messaging engine. Incoming messages enter through receiveSms or
 * insertReceivedChat. Outgoing chats go through sendChatMessage2, which saves them with
 * saveOutgoingSms and then either hands them to sendMessage for the engine or leaves them for SMS.
 * sendSms2 sends over the carrier with SmsManager. Status reports come back through markStatus2,
 * markSent2, markDelivered2, markFailed2 and updateResult; the last three change the Realm record
 * first and the provider row after it. Read receipts that cannot be sent at once are parked in
 * prefs.readChatQueue and replayed by updateQueuedStatus2.
 */
package unnamed

import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Telephony
import android.telephony.SmsManager
import android.text.TextUtils
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.FileMessageUploader
import com.galsavik.messages.messages.compose.MediaDownloadInfo
import com.galsavik.messages.model.bot.BotMessageFormat
import com.galsavik.messages.model.bot.BotPostback
import com.galsavik.messages.model.bot.BotProfile
import com.galsavik.messages.model.bot.BotReply
import com.galsavik.messages.model.bot.Suggestions
import com.galsavik.messages.parser.SDR
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import com.vallelia.android.juiceinterface.JuiceInterface
import com.vallelia.android.juiceinterface.LocationInfo
import java.util.Date
import java.util.Vector

/**
 * Implements MessageRepository over the injected collaborators. The Realm store is not injected:
 * each method fetches it from RealmRepository.getInstance(). messageIds supplies the local ids
 * given to new messages and to bot suggestions. activeConversationManager.value holds the thread
 * id of the open conversation, and that decides whether a new incoming message starts out read.
 */
class ChatMessageRepository(
    val activeConversationManager: ActiveConversationManager,
    val context: Context,
    val messageIds: IdSequence,
    val prefs: AppPrefs,
    val subscriptionManager: SubscriptionManager2,
    val analyticsHelper: EventTracker2,
    val recentContactRepository: RecentContactRepository,
    val conversationRepo: ConversationApi,
    val notificationManager: NotificationManager3
) : MessageRepository {

    // Update the download status of the bot media
    @Synchronized
    override fun markBotDownloadStatus(downloadInfo: MediaDownloadInfo) {
        // Synchronized, so download callbacks on this repository run one at a time. The message is
        // found by downloadInfo.smsId, and each of its bot messages is searched for media whose
        // mediaId equals downloadInfo.mediaId.
        val rcsEngineOps3 = RcsRegistrationManager.Companion

        rcsEngineOps3.logWarning()

        "markbotdownloadStatus(): ".plus(downloadInfo.smsId).plus(" :  ").plus(downloadInfo.mediaId).plus(", ").plus(downloadInfo.downloadStatus)

        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val smsMessage = getMessageById(downloadInfo.smsId)
        rcsEngineOps3.logWarning()
        "markStatus bot: ".plus(smsMessage?.toString())
        smsMessage?.let { chat ->
            repository.beginTransaction2()
            chat.readBotMessages()?.let { array ->
                for (message in array) {
                    // Carousel-type messages keep their media inside each suggestion, so every
                    // suggestion is checked. Other messages carry one media object of their own.
                    // If several suggestions share the same mediaId, all of them are updated.
                    if (message.generalPurposeCardCarouselType) {
                        message.suggestions?.let { list ->
                            for (suggestion in list) {
                                if (suggestion.media?.mediaId == downloadInfo.mediaId) {
                                    RcsRegistrationManager.Companion.logWarning()

                                    "markStatus bot CardCarouselType  download updating to db: ".plus(downloadInfo.downloadStatus).plus(" , path : ").plus(downloadInfo.filePath)

                                    suggestion.media?.mediaDownloadStatus = downloadInfo.downloadStatus
                                    // An empty or null path leaves the stored path as it was, so a
                                    // status-only update keeps any earlier path. The !! is reached
                                    // only after isEmpty has ruled out null.
                                    if (!TextUtils.isEmpty(downloadInfo.filePath)) {
                                        suggestion.media?.mediafilePath = downloadInfo.filePath!!
                                    }
                                    // The analytics event reads the status back from the media
                                    // after the write, so it reports the new value.
                                    analyticsHelper.trackFileEvent(chat.address!!, getFileName(suggestion.media?.mediaUrl), getDownloadStatusText(suggestion.media?.mediaDownloadStatus), suggestion.media?.mediaContentType.toString())
                                }
                            }
                        }
                    } else if (message.media?.mediaId == downloadInfo.mediaId) {
                        RcsRegistrationManager.Companion.logWarning()

                        "markStatus bot richcard  download updating to db: ".plus(downloadInfo.downloadStatus).plus(" , path : ").plus(downloadInfo.filePath)

                        message.media?.mediaDownloadStatus = downloadInfo.downloadStatus
                        if (!TextUtils.isEmpty(downloadInfo.filePath)) {
                            message.media?.mediafilePath = downloadInfo.filePath!!
                        }
                        analyticsHelper.trackFileEvent(chat.address!!, getFileName(message.media?.mediaUrl), getDownloadStatusText(message.media?.mediaDownloadStatus), message.media?.mediaContentType.toString())
                    }
                }
            }

            RealmRepository.getInstance().commitTransaction()
        }
    }

    // Update the SmsMessage status
    @Synchronized
    override fun markStatus2(chat: StatusHolder) {
        // chat.text carries the chat id and chat.title the file id, and a non-empty title selects
        // the file lookup. The method is synchronized. JVM monitors are reentrant, so the nested
        // call that sendMessage makes back into this method on the same thread does not block.
        val rcsEngineOps3 = RcsRegistrationManager.Companion
        rcsEngineOps3.logDebug()

        "markStatus(): ".plus(chat.text).plus(" :  ").plus(chat.title).plus(", ").plus(chat.status)

        val repository = RealmRepository.getInstance()
        repository.refreshRealm()

        val message: SmsMessage2? = if (TextUtils.isEmpty(chat.title)) {
            repository.getMessageByChatId(chat.text)
        } else repository.getMessageByFileId(chat.title)

        RcsRegistrationManager.Companion.logDebug()
        "markStatus: ".plus(message?.toString())

        message?.let { smsMessage ->
            repository.beginTransaction2()
            // Once a message holds position 3, the value that a status of 3 (Read) writes, later
            // callbacks no longer change it. For example, a Delivered report (2) arriving after
            // Read leaves the position at 3, although the Delivered event below is still posted.
            if (smsMessage.getChatPositionVar() != 3) {
                smsMessage.setChatPositionVar(chat.status)
            }
            if (!TextUtils.isEmpty(chat.description)) {
                chat.description?.let { smsMessage.writeGreeting(it) }
            }
            // Any status callback clears the draft flag that sendChatMessage2 sets while the
            // network is down.
            if (smsMessage.checkDraft()) {
                smsMessage.writeDraft(false)
            }

            // writeTimestamp is refreshed on every status change, whatever the status.
            smsMessage.writeTimestamp(System.currentTimeMillis())

            RcsRegistrationManager.Companion.logDebug()
            "markStatus() Success for ".plus(chat.text)
                .plus(", chat status = ")
                .plus(chat.status)

            // Status codes map to event names: 3 is Read, 0 is Sent (Replied for hidden messages),
            // 2 is Delivered and 1 is Failed. Codes 9, 5 and any other value post no event.
            if (chat.status == 3) {
                EventBus.post(StatusChangedEvent(message = smsMessage, status = EventTracker.MessageStatus.Read.name))
            } else if (chat.status == 0) {
                if (smsMessage.checkHidden()) {
                    EventBus.post(RepliedEvent(message = smsMessage, status = EventTracker.MessageStatus.Replied.name))
                } else {
                    EventBus.post(ChatEvent(message = smsMessage, status = EventTracker.MessageStatus.Sent.name))
                }
            } else if (chat.status == 2) {
                EventBus.post(StatusChangedEvent(message = smsMessage, status = EventTracker.MessageStatus.Delivered.name))
            } else if (chat.status == 1) {
                EventBus.post(StatusChangedEvent(message = smsMessage, status = EventTracker.MessageStatus.Failed.name))
            }

            repository.commitTransaction()
            // Only scheduled messages have their schedule status refreshed, using
            // readDurationText, and only after the transaction is committed.
            if (smsMessage.checkScheduled()) {
                repository.refreshMessageStatus(smsMessage.readDurationText())
            }
        }
        // Only statuses 9 and 5 trigger the next queued send, and only while the network is ready.
        // sendMessage reports these after handing a message to the engine. This check also runs
        // when no message matched. sendQueuedMessages2 sends one message, whose sendMessage call
        // comes back here, so the queue drains one message per round.
        if ((chat.status != 9 && chat.status != 5) || !RcsRegistrationManager.Companion.isNetworkReady()) return
        RcsRegistrationManager.Companion.logDebug()
        sendQueuedMessages2()
    }

    override fun markSent2(msgId: Long) {
        // The Realm status is set to MESSAGE_TYPE_SENT, and the provider row's TYPE below is set
        // to 2, the same constant, so both stores agree.
        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val smsMessage = repository.getMessageById(msgId)
        smsMessage?.let { chat ->
            repository.setMessageStatus(chat, Telephony.Sms.MESSAGE_TYPE_SENT)
            if (chat.checkScheduled()) {
                repository.refreshMessageStatus(chat.readDurationText())
            }
            RcsRegistrationManager.Companion.logDebug()
            "markSent(): ".plus(chat.id).plus(", ")
                .plus(chat.buildPreviewText())

            // The Sent event is posted inside try, so an exception from it is logged and the
            // provider update below still runs.
            try {
                EventBus.post(SentMessageEvent(chat, EventTracker.MessageStatus.Sent.name))
            } catch (e: Exception) {
                RcsRegistrationManager.Companion.logDebug()
            }

            val contentValues = ContentValues()
            contentValues.put(Telephony.Sms.TYPE, 2)
            val uri = chat.buildContentUri()
            context.getContentResolver().update(uri, contentValues, null, null)
        }
    }

    override fun markDelivered2(msgId: Long) {
        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val smsMessage = repository.getMessageById(msgId)
        if (smsMessage != null) {
            // In the provider, status 0 is Telephony.Sms.STATUS_COMPLETE. The row is also stamped
            // with the delivery time in date_sent and marked read.
            repository.resetMessage(smsMessage)
            // Scheduled messages also have their schedule status refreshed, as in markSent2 and
            // markStatus2.
            if (smsMessage.checkScheduled()) {
                repository.refreshMessageStatus(smsMessage.readDurationText())
            }

            RcsRegistrationManager.Companion.logDebug()
            "markDelivered(): ".plus(smsMessage.id).plus(", ")
                .plus(smsMessage.buildPreviewText())

            val contentValues = ContentValues()
            contentValues.put("status", 0)
            contentValues.put("date_sent", System.currentTimeMillis())
            contentValues.put("read", true)
            val uri = smsMessage.buildContentUri()
            context.contentResolver.update(uri, contentValues, null, null)
        }
    }

    override fun markOutbox(msgId: Long) {
        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val smsMessage = repository.getMessageById(msgId)
        smsMessage?.let { chat ->
            repository.setMessageStatus(chat, getSmsType())
            val contentValues = ContentValues()
            contentValues.put(Telephony.Sms.TYPE, getSmsType())
            val uri = chat.buildContentUri()
            context.contentResolver.update(uri, contentValues, null, null)
        }
    }

    override fun markFailed2(msgId: Long, errorCode: Int) {
        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val smsMessage = repository.getMessageById(msgId)
        smsMessage?.let { chat ->
            repository.setMessageErrorCode(chat, errorCode)

            // For a scheduled message, the messageId values of its attachments name related
            // messages. Each related message in state 4 gets the same error code only once at
            // least 300000 ms have passed since its date. For example, one dated 299000 ms ago is
            // left alone, while one dated 300000 ms ago is failed in Realm and in the provider.
            if (chat.checkScheduled()) {
                chat.readAttachments()?.let {
                    if (!it.isEmpty()) {
                        val relatedIds = it.map { attachment -> attachment.messageId }
                        for (related in repository.getMessagesById(
                            *relatedIds.toLongArray()
                        )) {
                            // Related messages stuck in the outbox for five minutes are failed too
                            if (related.readStateText() == 4) {
                                if (System.currentTimeMillis() - related.date >= 300000) {
                                    repository.setMessageErrorCode(related, errorCode)
                                    val contentValues = ContentValues()
                                    // Type 5 is Telephony.Sms.MESSAGE_TYPE_FAILED. It is written
                                    // together with the error code to each related provider row.
                                    contentValues.put("type", 5)
                                    contentValues.put("error_code", errorCode)
                                    val uri = related.buildContentUri()
                                    context.contentResolver.update(uri, contentValues, null, null)
                                }
                            }
                        }
                    }
                }
            }

            RcsRegistrationManager.Companion.logDebug()
            "markFailed(): ".plus(chat.id).plus(", ")
                .plus(chat.buildPreviewText())
            EventBus.post(
                FailedMessageEvent(
                    message = chat,
                    status = EventTracker.MessageStatus.Failed.name
                )
            )
            val contentValues = ContentValues()
            // The failed message's own row also gets type 5 and the error code, after the Failed
            // event has been posted.
            contentValues.put(Telephony.Sms.TYPE, 5)
            contentValues.put("error_code", errorCode)
            val uri = chat.buildContentUri()
            context.contentResolver.update(uri, contentValues, null, null)
        }
    }

    fun updateReadStatus(chat: SmsMessage2) {
        // Sends a read receipt for one message through the engine. It picks one of four calls:
        // group or one-to-one, decided by checkMuted, and message or file, decided by checkLocked.
        // Nothing is sent or queued unless prefs.lastActiveInfo and prefs.lastActiveInfoOtherParty
        // both hold TRUE. Comparing with Boolean.TRUE treats a null value like false.
        val rcsEngineOps3 = RcsRegistrationManager.Companion
        rcsEngineOps3.logInfo()

        "updateReadStatus : ".plus(chat.readRemoteMessageId())

        if (java.lang.Boolean.TRUE != prefs.lastActiveInfo.get() || java.lang.Boolean.TRUE != prefs.lastActiveInfoOtherParty.get()) {
            rcsEngineOps3.logInfo()
        } else {
            // The engine counts as ready only when a system event listener is registered and the
            // network flag is set. Otherwise the message id is queued for updateQueuedStatus2.
            if (JuiceInterface.getSysEvtListnr() != null && rcsEngineOps3.isNetworkFlagSet()) {
                // A group receipt needs the group record with non-empty phoneValue and emailValue.
                // A message receipt also needs readRemoteMessageId; a file receipt needs
                // readLabel. If any of these is missing, the receipt is skipped and not queued.
                if (chat.checkMuted()) {
                    if (!chat.checkLocked()) {
                        if (!TextUtils.isEmpty(chat.readGroup())) {
                            val group = RealmRepository.getInstance()
                                .getGroupInfo(chat.readGroup())
                            RcsRegistrationManager.Companion.logInfo()
                            if (group != null && !TextUtils.isEmpty(group.phoneValue) && !TextUtils.isEmpty(
                                    group.emailValue
                                ) && !TextUtils.isEmpty(chat.readRemoteMessageId())
                            ) {
                                val status = JuiceInterface.getInstance().JuiceGroupMarkMessageAsRead(
                                    rcsEngineOps3.getJuiceId(),
                                    chat.readGroup(),
                                    group.phoneValue,
                                    group.emailValue,
                                    chat.readRemoteMessageId(),
                                    chat.address
                                )
                                RcsRegistrationManager.Companion.logInfo()
                                "JuiceGroupMarkMessageAsRead:".plus(status)
                            }
                        }
                    } else if (!TextUtils.isEmpty(chat.readGroup())) {
                        val group = RealmRepository.getInstance()
                            .getGroupInfo(chat.readGroup())
                        RcsRegistrationManager.Companion.logInfo()
                        if (group != null && !TextUtils.isEmpty(group.phoneValue) && !TextUtils.isEmpty(
                                group.emailValue
                            ) && !TextUtils.isEmpty(chat.readLabel())
                        ) {
                            val status = JuiceInterface.getInstance().JuiceGroupMarkFileAsRead(
                                rcsEngineOps3.getJuiceId(),
                                chat.readGroup(),
                                group.phoneValue,
                                group.emailValue,
                                chat.readLabel(),
                                chat.address
                            )
                            RcsRegistrationManager.Companion.logInfo()
                            "JuiceGroupMarkFileAsRead:".plus(status)
                        }
                    }
                } else if (!chat.checkLocked()) {
                    RcsRegistrationManager.Companion.logInfo()
                    "MarkMessageAsRead:".plus(chat.readRemoteMessageId()).plus(", ")
                        .plus(chat.address)

                    // A one-to-one message receipt needs the address and the remote message id.
                    // The file branch below needs the address and readLabel instead.
                    if (!TextUtils.isEmpty(chat.address) && !TextUtils.isEmpty(chat.readRemoteMessageId())) {
                        RcsRegistrationManager.Companion.logInfo()
                        "MarkingMessageAsRead:".plus(chat.readSubjectLineText())

                        JuiceInterface.getInstance().Juice1To1MarkMessageAsRead(
                            rcsEngineOps3.getJuiceId(),
                            chat.address,
                            chat.readRemoteMessageId(),
                            chat.getDeviceName()
                        )
                    }
                } else {
                    if (!TextUtils.isEmpty(chat.address) && !TextUtils.isEmpty(chat.readLabel())) {
                        RcsRegistrationManager.Companion.logInfo()
                        "MarkingFileAsRead:".plus(chat.readSubjectLineText())
                        JuiceInterface.getInstance().Juice1To1MarkFileAsRead(
                            rcsEngineOps3.getJuiceId(),
                            chat.address,
                            chat.readLabel(),
                            chat.getDeviceName()
                        )
                    }
                }
            } else {
                // Engine not ready: queue the id so the read status is sent later
                val queue = prefs.readChatQueue.get().toMutableList()
                queue.add(chat.id.toString())
                rcsEngineOps3.logDebug()
                "updateReadStatus readChatQueue ".plus(queue.size)
                // The queue is written back as a set, so an id queued twice is kept once.
                prefs.readChatQueue.set(queue.toSet())
            }
        }
    }

    override fun updateQueuedStatus2() {
        val queue = prefs.readChatQueue.get().toMutableList()
        // The queue is cleared once before the replay, so ids queued again during it are kept.
        prefs.readChatQueue.set(emptySet<String>())
        RcsRegistrationManager.Companion.logDebug()
        "updateQueuedStatus() called ".plus(queue.size)
        for (chatID in queue) {
            // Each id is handled on its own. A non-numeric entry makes toLong throw, which is
            // caught and printed. An id whose message no longer exists is dropped. An id that
            // still cannot be sent is queued again by updateReadStatus itself.
            try {
                RealmRepository.getInstance().getMessageById(chatID.toLong())?.let { chat ->
                    updateReadStatus(chat)
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
        RcsRegistrationManager.Companion.logDebug()
        "updateQueuedStatus() update ".plus(queue.size)
    }

    /**
     * Returns 4 (Telephony.Sms.MESSAGE_TYPE_OUTBOX) when a SIM is present and 5
     * (MESSAGE_TYPE_FAILED) when none is. Outgoing SMS created or resent without a SIM therefore
     * start out as failed.
     */
    fun getSmsType(): Int {
        return if (RcsRegistrationManager.isSimPresent(context)) 4 else 5
    }

    override fun syncConversations() {
        RcsRegistrationManager.Companion.logDebug()
        val repository = RealmRepository.getInstance()
        // Clears the typing flag on every conversation that getTypingConversations returns. A null
        // result does nothing.
        repository.getTypingConversations()?.let { conversations ->
            repository.markConversationsNotTyping(conversations)
        }
    }

    override fun updateComposeStatus(params: ConversationEntity) {
        RcsRegistrationManager.Companion.logDebug()
        "updateComposeStatus ".plus(params.threadId)

        // The conversation is found by address, not by params.threadId. address!! throws when
        // params.address is null.
        val conversationId = conversationRepo.getThreadIdForAddress(params.address!!)

        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val conversation = repository.getConversationByBoxedId(conversationId)
        RcsRegistrationManager.Companion.logDebug()
        "Conversation: ".plus(conversation?.id)
        RcsRegistrationManager.Companion.logDebug()
        "Conversation: Conversation status ".plus(conversation?.isReadable)
            .plus(", Param.Status - ").plus(params.read)
        if (conversation != null) {
            // The transaction runs only when the readable flag actually changes. Repeated equal
            // updates therefore write nothing, and the typing address is stored only together with
            // such a change.
            if (conversation.isReadable != params.read) {
                repository.beginTransaction2()
                conversation.setReadable(params.read)

                if (!TextUtils.isEmpty(params.address)) {
                    params.address?.let { conversation.setTypingAddress(it) }
                }
                RcsRegistrationManager.Companion.logDebug()
                repository.commitTransaction()
            }
        }
    }

    override fun markUnread(vararg threadIds: Long) {
        // For each thread, only the single message returned by getReadSeenMessage is marked unread
        // in Realm.
        for (tid in threadIds) {
            val repository = RealmRepository.getInstance()
            repository.refreshRealm()
            val smsMessage = repository.getReadSeenMessage(tid)
            smsMessage?.let { chat ->
                repository.markMessageUnread(chat)
            }
        }

        // The provider update touches only conversation rows whose read column is 1, setting seen
        // and read to false. Each thread is tried on its own, so one failing update does not stop
        // the rest.
        val contentValues = ContentValues()
        contentValues.put("seen", false)
        contentValues.put("read", false)
        for (tid in threadIds) {
            try {
                val uri = ContentUris.withAppendedId(
                    Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, tid
                )
                context.contentResolver.update(uri, contentValues, "read = 1", null)
            } catch (e: Exception) {
                RcsRegistrationManager.Companion.logDebug()

                "Mark Unread Telephony crash ".plus(e.message)
            }
        }
    }

    override fun markRead(vararg threadIds: Long) {
        for (threadId in threadIds) {
            val messages = RealmRepository.getInstance().getUnseenMessages(threadId)
            val rcsEngineOps3 = RcsRegistrationManager.Companion
            rcsEngineOps3.logInfo()
            "markRead Size: ".plus(messages.size)

            // Archived messages get an engine read receipt through updateReadStatus. Other
            // messages only produce an operator analytics event.
            if (messages.size > 0) {
                for (message in messages) {
                    if (message.checkArchived()) {
                        updateReadStatus(message)
                    } else {
                        try {
                            // The subscription index is readSimSlot() - 1, capped at the last
                            // subscription. For example, slot 2 with one subscription gives min(1,
                            // 0) = 0. Slot 0, or an empty subscription list, gives index -1; that
                            // throws and is caught, which skips only the analytics event.
                            val subscriptionId = subscriptionManager.getSubscriptions()[Math.min(
                                message.readSimSlot() - 1,
                                subscriptionManager.getSubscriptions().size - 1
                            )].getSubscriptionId()
                            analyticsHelper.trackOperatorStatus(
                                "" + message.id, EventTracker.MessageStatus.Read.name,
                                subscriptionId.toString()
                            )
                        } catch (e: Exception) {
                            RcsRegistrationManager.Companion.logDebug()

                            "Analytic Crash - ".plus(e.message)
                        }
                    }
                }

                try {
                    // All unseen messages of the thread are marked read in one call after the loop
                    // over them.
                    RealmRepository.getInstance().markMessagesRead(messages)
                } catch (e: java.lang.Exception) {
                    RcsRegistrationManager.Companion.logInfo()
                    "Exception : ".plus(e.message)
                }
            }
        }

        // The provider mirrors this only for conversation rows still at read = 0, setting both
        // seen and read.
        val contentValues = ContentValues()
        contentValues.put("seen", true)
        contentValues.put("read", true)

        for (i in threadIds.indices) {
            try {
                val uri = ContentUris.withAppendedId(
                    Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, threadIds[i]
                )
                context.contentResolver.update(uri, contentValues, "read = 0", null)
            } catch (e: Exception) {
                RcsRegistrationManager.Companion.logDebug()

                "Telephony crash ".plus(e.message)
            }
        }
    }

    override fun receiveSms(subId: Int, address: String, body: String, dateSent: Long, encrypted: Boolean, otp: String, conciseOtp: String): SmsMessage2 {
        RcsRegistrationManager.Companion.logDebug()
        "Received sms : ".plus(subId).plus(", ").plus(address).plus(", ")
            .plus(body).plus(", ").plus(dateSent)
        // Builds an incoming SMS record. The body goes through writeHintText and dateSent through
        // writeTimestamp. The arrival time goes into date, the subscription id into writeSimSlot
        // and the resolved thread id into writeTimeSent.
        val chat = SmsMessage2()
        chat.address = address;
        chat.writeHintText(body);
        chat.writeTimestamp(dateSent)
        chat.date = System.currentTimeMillis()
        chat.writeSimSlot(subId)
        chat.id = messageIds.next();
        chat.writeTimeSent(ThreadIdResolver.getOrCreateThreadId(
            context,
            address
        ))
        chat.writeState(1);
        chat.writeKey("sms");
        // A message arriving in the conversation that is currently open, where
        // activeConversationManager.value equals its thread id, is flagged and stored as read. Any
        // other message starts unread.
        chat.writeFlaggedText(activeConversationManager.value == chat.readTimeSent());
        chat.writeRead(chat.checkFlaggedText());
        chat.writeEncrypted(encrypted);
        chat.writeAutoReply(otp);
        chat.writeOwnerName(conciseOtp);

        val repository = RealmRepository.getInstance()
        repository.beginTransaction2()
        // copyToRealmOrUpdate returns the managed copy. The provider id below is written to that
        // copy, so the unmanaged chat that is returned does not carry it.
        val inserted = repository.realm.copyToRealmOrUpdate(chat);

        val contentValues = ContentValues();
        contentValues.put("address", address);
        contentValues.put("body", body);
        contentValues.put("date_sent", dateSent);
        contentValues.put("sub_id", subId);

        // The inbox insert runs inside the open Realm transaction. The provider's new row id is
        // the last path segment of the returned URI, and a null URI leaves the content id unset.
        val uri = context.contentResolver.insert(
            Telephony.Sms.Inbox.CONTENT_URI,
            contentValues
        );

        if (uri != null) {
            (inserted as SmsMessage2?)?.writeContentId(uri.lastPathSegment!!.toLong())
        }
        repository.commitTransaction()
        return chat
    }

    override fun insertReceivedChat(sms: SmsMessage2): SmsMessage2 {
        // The incoming object gets a fresh local id first, because the bot media below record it
        // in mediaSmsId.
        sms.id = messageIds.next()
        sms.readBotMessages()?.let { list ->
            list.forEach { message ->
                RcsRegistrationManager.logWarning()
                "updating received sms id to botmedia : ".plus(sms.id)
                val media = message.media
                if (media != null) {
                    media.mediaSmsId = sms.id
                    media.mediaId = generateChatId()
                }

                // Every suggestion gets its own id from the same messageIds sequence. Suggestion
                // media are linked to the message in the same way as card media, with a new
                // mediaId each.
                message.suggestions.forEach { suggestion ->
                    suggestion.id = messageIds.next()
                    val suggestionMedia = suggestion.media
                    if (suggestionMedia != null) {
                        suggestionMedia.mediaSmsId = sms.id
                        suggestionMedia.mediaId = generateChatId()
                    }
                }
            }
        }
        sms.writeState(1)
        // Group messages, marked by checkMuted, use the group's versionNumber as their thread id.
        // This matches the conversation that createGroupChat2 looks up by versionNumber. Without
        // group info, the thread is resolved from the sender address. One-to-one messages keep a
        // positive thread id that is already set.
        if (sms.checkMuted()) {
            val group = RealmRepository.getInstance()
                .getGroupInfo(sms.readGroup())
            RcsRegistrationManager.logDebug()
            "insertReceivedChat GroupChat: ".plus(group?.versionNumber).plus(':')
                .plus(group?.nameValue)
            if (group != null) {
                sms.writeTimeSent(group.versionNumber)
            } else sms.writeTimeSent(ThreadIdResolver.getOrCreateThreadId(
                context,
                sms.address!!
            ))
        } else {
            RcsRegistrationManager.logDebug()
            if (sms.readTimeSent() <= 0L) {
                sms.writeTimeSent(ThreadIdResolver.getOrCreateThreadId(
                    context,
                    sms.address!!
                ))
            }
        }

        // A hidden message whose bot messages form a suggestion is always stored as read. Any
        // other message is read only when its thread is the open conversation.
        if (sms.checkHidden() && BotMessageProcessor.isBotSuggestion(sms.readBotMessages())) {
            RcsRegistrationManager.logError()
            "insertReceivedChat isBotSuggestion = true hence making sms.read = true : body : ".plus(
                sms.readHintText()
            )
            sms.writeFlaggedText(true)
        } else {
            sms.writeFlaggedText(activeConversationManager.value == sms.readTimeSent());
        }
        sms.writeRead(sms.checkFlaggedText());
        // An empty subject line is filled with a generated id. sendMessage passes this value as
        // the chat id that markStatus2 uses to find the message.
        if (TextUtils.isEmpty(sms.readSubjectLineText()))
            sms.writeSubjectLine(generateChatId());
        // A message that starts out read sends its read receipt at once, before it is stored.
        if (sms.checkFlaggedText()) {
            updateReadStatus(sms)
        }
        RealmRepository.getInstance().upsertObject(sms)
        //If it is a legitimated human chat then only update recent count
        if (!sms.checkHidden() && PhoneContactHelper.isValidNumber(sms.address)) {
            // Only non-hidden messages from a valid phone number count toward recent contacts,
            // keyed by thread id.
            recentContactRepository.recordRecentContact(sms.readTimeSent())
        }
        return sms
    }

    override fun sendSms2(message: SmsMessage2) {
        RcsRegistrationManager.logDebug()
        "sendSms() called - ".plus(message.id).plus(',')
            .plus(message.readHintText())

        try {
            // Sending is announced before the SmsManager call. An exception from the post is
            // caught, so the send still goes out.
            EventBus.post(SentMessageEvent(message, EventTracker.MessageStatus.Sending.name))
        } catch (e1: Exception) {
            RcsRegistrationManager.logDebug()
        }

        val simSlot = message.readSimSlot();
        // A slot of -1 means no subscription was chosen, and the code falls back to
        // SmsManager.getDefault(). A null from SmsManagerProvider falls back the same way.
        val validSimSlot = if (simSlot == -1) null else simSlot;

        val slotManager =
            if (validSimSlot != null) SmsManagerProvider.getSmsManager(validSimSlot) else null
        val smsManager = slotManager ?: SmsManager.getDefault()

        // When prefs.unicode is TRUE, the text passes through UnicodeConverter before splitting.
        // divideMessage splits it into carrier-sized parts, and a null result becomes an empty
        // list.
        val parts = smsManager
            .divideMessage(
                if (java.lang.Boolean.TRUE == prefs.unicode.get()) UnicodeConverter.convert(
                    message.readHintText()
                ) else message.readHintText()
            ) ?: ArrayList<String>()

        for (smsText in parts) {
            RcsRegistrationManager.logVerbose()
            "divide_Sms: ".plus(smsText.length)
        }

        // One sent intent is built per part, all with request code message.id.toInt() and the same
        // action and extras. The system therefore returns one shared PendingIntent, refreshed by
        // FLAG_UPDATE_CURRENT, and every part's result arrives with the same id. FLAG_MUTABLE is
        // added from API 31, where a mutability flag is required.
        val sentIntents = parts.map { _ ->
            PendingIntent.getBroadcast(
                context,
                message.id.toInt(),
                Intent("com.galsavik.messages.android.SMS_SENT").setPackage(context.packageName).putExtra("id", message.id),
                if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // One SDR receiver is registered per message, and only when delivery reports are on. The
        // intent list holds nulls when the delivery preference is off.
        if (java.lang.Boolean.TRUE == prefs.delivery.get()) {
            // The delivery receiver is constructed with the message id and listens for the same
            // action that the delivery intents below carry.
            context.registerReceiver(
                SDR(message.id),
                IntentFilter("com.galsavik.messages.android.SMS_DELIVERED")
            )
        }
        val deliveryIntents = parts.map { _ ->
            val deliveryIntent = PendingIntent.getBroadcast(
                context,
                message.id.toInt(),
                Intent("com.galsavik.messages.android.SMS_DELIVERED").setPackage(context.packageName).putExtra(
                    "id",
                    message.id
                ),
                if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )
            if (java.lang.Boolean.TRUE == prefs.delivery.get()) deliveryIntent else null
        }

        // Parts, sent intents and delivery intents are parallel lists of equal length, as
        // sendMultipartTextMessage expects. The null service-center argument selects the default
        // SMSC.
        smsManager.sendMultipartTextMessage(
            message.address,
            null,
            parts,
            ArrayList(sentIntents),
            ArrayList(deliveryIntents)
        )
    }

    override fun sendNewMessage(
        subId: Int,
        threadId: Long,
        addresses: List<String>,
        body: String,
        attachments: List<Attachment2>,
        delay: Int,
        lockedTimestamp: Long
    ): SmsMessage2? {
        var messages: SmsMessage2? = null
        // Only one recipient with no attachments is handled: the message is stored with
        // createMessage and sent as SMS. Any other combination returns null and sends nothing.
        if ((addresses.size == 1) && attachments.isEmpty()) {
            val address = addresses.first()
            messages = createMessage(
                subId = subId, threadId = threadId,
                address = address, body = body,
                timestamp = System.currentTimeMillis(),
                lockedTimestamp = lockedTimestamp
            )
            sendSms2(messages)
        }
        return messages
    }

    fun createMessage(subId: Int, threadId: Long, address: String, body: String, timestamp: Long, lockedTimestamp: Long): SmsMessage2 {
        val chat = SmsMessage2()
        chat.writeTimeSent(threadId);
        chat.address = address
        chat.writeHintText(body);
        chat.date = timestamp;
        chat.writeSimSlot(subId)
        // A non-zero lockedTimestamp marks the message as scheduled and is stored through
        // writeDuration. A value of 0 means send now.
        if (lockedTimestamp != 0L) {
            chat.writeDuration(lockedTimestamp);
            chat.writeScheduled(true)
        }

        chat.id = messageIds.next();

        // The Realm state and the provider TYPE both come from getSmsType, so without a SIM the
        // message is stored as failed from the start.
        chat.writeState(getSmsType());
        chat.writeKey("sms");
        // Outgoing messages are always flagged and read, so they never count as unread.
        chat.writeFlaggedText(true);
        chat.writeRead(true)

        val repository = RealmRepository.getInstance()
        repository.beginTransaction2()
        val inserted = repository.realm.copyToRealmOrUpdate(chat)

        val contentValues = ContentValues();
        contentValues.put("address", address);
        contentValues.put("body", body);
        contentValues.put("date", System.currentTimeMillis());
        contentValues.put("read", true);
        contentValues.put("seen", true);
        contentValues.put(Telephony.Sms.TYPE, getSmsType());
        contentValues.put("thread_id", threadId);
        contentValues.put("sub_id", subId);

        val uri = context.contentResolver.insert(Telephony.Sms.CONTENT_URI, contentValues);
        // The provider id is written only while the managed copy is still valid, inside the same
        // transaction. The unmanaged chat that is returned does not receive it.
        if (uri != null && inserted != null && inserted.isValid()) {
            inserted.writeContentId(uri.lastPathSegment!!.toLong())
        }
        repository.commitTransaction()

        return chat
    }

    /**
     * Send Chat
     */
    override fun sendChatMessage2(smsContent: SmsMessage2, forceSend: Boolean) {
        RcsRegistrationManager.Companion.logDebug()

        "sendChatMessage() : ".plus(smsContent.id).plus(" : ")
            .plus(smsContent.readSubjectLineText()).plus(" : ").plus(smsContent.address)
            .plus(" : ").plus(smsContent.readHintText())

        val isJioEligible = RcsRegistrationManager.Companion.isSignalEligible(context)
        RcsRegistrationManager.Companion.logDebug()

        "SendStatus: Network Status: ".plus(RcsRegistrationManager.Companion.isNetworkReady())
            .plus(", ").plus(isJioEligible)

        // There are three routes. With the network down and the device eligible or forceSend set,
        // the message is kept as a draft. It gets position 5 for files (checkLocked) or 9 for
        // text, the retry values noted inline. With the network down and a visible message, it
        // gets position 1, the value markStatus2 reports as Failed, and is left for SMS. Otherwise
        // it is sent now.
        if (!RcsRegistrationManager.Companion.isNetworkReady() && (isJioEligible || forceSend)) {
            //Add it to draft so that we can mark failed to other such messages
            RcsRegistrationManager.Companion.logDebug()
            smsContent.writeDraft(true)
            if (smsContent.checkLocked()) {
                //Indicate retry
                smsContent.setChatPositionVar(5)
            } else {
                //Indicate pending retry
                smsContent.setChatPositionVar(9)
            }
            //Mark as Sending
            saveOutgoingSms(smsContent)
        } else if (!RcsRegistrationManager.Companion.isNetworkReady() && !smsContent.checkHidden()) {
            // A hidden message with the network down, neither eligible nor forced, skips this
            // branch and reaches the send route. There, sendMessage returns early if the engine is
            // not connected.
            RcsRegistrationManager.Companion.logDebug()
            //Let SMS send the normal message
            smsContent.setChatPositionVar(1)
            saveOutgoingSms(smsContent)
        } else {
            //If the SMS is already saved then don't save again create message
            if (RealmRepository.getInstance()
                    .getMessageById(smsContent.id) != null
            ) {
                //SMS already saved then just send
                sendMessage(smsContent)
            } else {
                //Save the SMS and then send
                sendMessage(saveOutgoingSms(smsContent))
            }
        }
    }

    override fun resendAsSms(msgId: Long) {
        val repository = RealmRepository.getInstance()
        val smsMessage = repository.getMessageById(msgId);

        smsMessage?.let { chat ->
            RcsRegistrationManager.Companion.logDebug()
            "Changing Chat to SMS : resendAsSMS ".plus(chat.readSubjectLineText()).plus(", ")
                .plus(chat.readSimSlot())

            // The chat record is converted to SMS: archived and draft flags cleared, state set by
            // getSmsType, date reset to now and key set to sms. It is then written back under the
            // same id.
            repository.beginTransaction2()
            chat.writeArchived(false)
            chat.writeDraft(false)
            chat.writeState(getSmsType())
            chat.date = System.currentTimeMillis();
            chat.writeKey("sms")
            val inserted = repository.realm.copyToRealmOrUpdate(chat)

            val contentValues = ContentValues()
            contentValues.put("address", chat.address)
            contentValues.put("body", chat.readHintText())
            contentValues.put("date", System.currentTimeMillis())
            contentValues.put("read", true)
            contentValues.put("seen", true)
            contentValues.put(Telephony.Sms.TYPE, getSmsType())
            contentValues.put("thread_id", chat.readTimeSent())
            contentValues.put("sub_id", chat.readSimSlot())

            // A new provider row is inserted for the resend, using the stored thread id from
            // readTimeSent and the stored slot.
            val uri = context.contentResolver.insert(Telephony.Sms.CONTENT_URI, contentValues)

            if (uri != null && inserted != null && inserted.isValid()) {
                inserted.writeContentId(uri.lastPathSegment!!.toLong())
            }

            repository.commitTransaction()
            // The switch is recorded as manual, from the CHAT channel to SMS, before the actual
            // send.
            analyticsHelper.trackSwitch(
                "" + chat.id, EventTracker.MessageStatus.Manual.name,
                EventTracker.ChannelType.CHAT.name, EventTracker.ChannelType.SMS.name
            )
            sendSms2(chat)
        }
    }

    override fun saveOutgoingSms(sms: SmsMessage2): SmsMessage2 {
        // State 4 is the value that markFailed2 checks for related messages still waiting to go
        // out.
        sms.writeState(4);
        // A thread id of 0 or below is replaced by one resolved from the address. address!! throws
        // when the address is null.
        if (sms.readTimeSent() <= 0L)
            sms.writeTimeSent(ThreadIdResolver.getOrCreateThreadId(
                context,
                sms.address!!
            ));
        sms.writeTimestamp(System.currentTimeMillis())
        sms.writeFlaggedText(true)
        sms.writeRead(true)
        // An empty subject line gets a generated id, because status callbacks find the message by
        // this value.
        if (sms.readSubjectLineText().length == 0)
            sms.writeSubjectLine(generateChatId())
        RealmRepository.getInstance().upsertObject(sms)
        //If it is a legitimated human chat then only update recent count
        if (!sms.checkHidden() && PhoneContactHelper.isValidNumber(sms.address))
            recentContactRepository.recordRecentContact(sms.readTimeSent())
        return sms;
    }

    override fun createGroupChat2(group: RealmContact) {
        RcsRegistrationManager.Companion.logDebug()

        "createGroupChat() ".plus(group.nameValue).plus(", ").plus(group.id)

        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        RcsRegistrationManager.Companion.logDebug()
        "Conversation created for group: ".plus(group.versionNumber)
        RcsRegistrationManager.Companion.logDebug()
        "Create Group id: ".plus(group.id)

        // The group is stored before the conversation lookup. The conversation is looked up by
        // group.versionNumber, the same value insertReceivedChat uses as the thread id of group
        // messages.
        repository.insertObject(group)
        RcsRegistrationManager.Companion.logDebug()
        val conversation = conversationRepo.getConversation(group.versionNumber);
        RcsRegistrationManager.Companion.logDebug()
        "Conversation Info : ".plus(conversation?.id).plus(", ")
            .plus(conversation?.recipients?.size)

        // When the conversation exists, it is set up as pinned, with one unread message and a
        // placeholder snippet. Name, group name (from phoneValue) and subtitle (from emailValue)
        // are set only when non-empty.
        conversation?.let {
            repository.beginTransaction2()
            RcsRegistrationManager.Companion.logDebug()
            it.setUnreadCount(1)
            it.setSnippet("New GroupChat");
            it.date = Date().getTime();
            if (!TextUtils.isEmpty(group.nameValue)) {
                group.nameValue?.let { name -> it.setName(name) }
            }
            it.setPinned(true);
            // The conversation keeps the group's id, which its messages and files are sent to
            it.setGroupId(group.id.toString())
            if (!TextUtils.isEmpty(group.phoneValue)) {
                group.phoneValue?.let { contact -> it.setGroupName(contact) }
            }
            if (!TextUtils.isEmpty(group.emailValue)) {
                group.emailValue?.let { email -> it.setSubtitle(email) }
            }
            repository.commitTransaction()
        }
        val participants = Vector<String>()
        // Members are collected only when the group has at least two. Each member contributes the
        // first of its numbers, normalized, and members with no number are skipped. The own number
        // is always appended. For example, three members with numbers yield four entries, while a
        // single member yields only the own number.
        if (group.itemList.size >= 2) {
            val iterator = group.itemList.iterator()
            while (iterator.hasNext()) {
                val member = iterator.next()
                if (member.numbersList.size > 0) {
                    participants.add(
                        PhoneContactHelper.normalizeNumber(
                            member.numbersList.get(0).address
                        )
                    )
                }
            }
        }
        participants.add(RcsRegistrationManager.Companion.getOwnNumber())

        RcsRegistrationManager.Companion.logDebug()
        "createGroupChat Success parti: ".plus(participants.size)
        // The group is created in the engine under group.id with phoneValue. The returned status
        // is only logged, and no state here depends on it.
        val status: Int = JuiceInterface.getInstance()
            .JuiceGroupCreateChat(
                RcsRegistrationManager.Companion.getJuiceId(), participants, group.id.toString(),
                group.phoneValue
            )
        RcsRegistrationManager.Companion.logDebug()
        "JuiceGroupCreateChat status : ".plus(status)
    }

    // Fetch the Message Object
    override fun getMessageById(msgId: Long): SmsMessage2? {
        return RealmRepository.getInstance().getMessageById(msgId)
    }

    override fun sendQueuedMessages2() {
        RcsRegistrationManager.Companion.logDebug()
        // Fetches the next message to retry, if any. A null result ends the send chain that
        // markStatus2 keeps going.
        val nextWaitingMessage = RealmRepository.getInstance().getAutoRetryMessage()
        RcsRegistrationManager.Companion.logDebug()

        "sendQueuedMessages() found ".plus(nextWaitingMessage?.id).plus(" : ")
            .plus(nextWaitingMessage?.readSubjectLineText()).plus(", ")
            .plus(nextWaitingMessage?.readHintText())

        if (nextWaitingMessage != null) {
            RcsRegistrationManager.Companion.logDebug()
            "Chat Details: ".plus(nextWaitingMessage.address).plus(", ")
                .plus(nextWaitingMessage.checkLocked())

            // Only a visible, locked message without a sent address counts as a queued file.
            // sendMessage uploads it in its locked branch, except a scheduled one, uploaded here.
            val isQueuedFile: Boolean = !nextWaitingMessage.checkHidden() && nextWaitingMessage.checkLocked() && !nextWaitingMessage.hasSentAddress()
            if (isQueuedFile) {
                sendMessage(nextWaitingMessage)
                if (nextWaitingMessage.checkScheduled()) FileMessageUploader.uploadFile(nextWaitingMessage, null, this, context, nextWaitingMessage.id)
            } else {
                sendMessage(nextWaitingMessage)
            }
        }
    }

    fun sendMessage(sms: SmsMessage2) {
        // The order of the checks matters: hidden (bot) first, then messages with a sent address
        // (location), then group text (checkMuted without checkLocked), then one-to-one text, then
        // files (checkLocked). A hidden message posts a Replied event and any other a Chat event,
        // both with the Sending status.
        if (!sms.checkHidden()) {
            EventBus.post(ChatEvent(message = sms, status = EventTracker.MessageStatus.Sending.name))
        }
        if (sms.checkHidden()) {
            EventBus.post(RepliedEvent(message = sms, status = EventTracker.MessageStatus.Sending.name))
            //Juice send Bot Message
            val rcsEngineOps3 = RcsRegistrationManager.Companion
            rcsEngineOps3.logDebug()

            "JuiceSendBotResponse : ".plus(sms.readSubjectLineText())

            // If the engine is not connected, the bot reply is dropped here without a status
            // update, so the send chain driven by markStatus2 stops as well.
            if (!rcsEngineOps3.isJuiceConnected()) {
                rcsEngineOps3.logDebug()
                return
            }

            val status: Int;
            // checkSeen selects a suggestion reply. The text becomes the displayed reply and the
            // subject line the postback data, which defaults to an empty string. The whole format
            // is serialized with toString() as the payload.
            if (sms.checkSeen()) {
                val botMessageFormat = BotMessageFormat()
                val suggestion = Suggestions()
                botMessageFormat.response = suggestion
                suggestion.reply = BotReply()
                botMessageFormat.response?.reply?.displayText = sms.readHintText()
                botMessageFormat.response?.reply?.postback = BotPostback()
                if (!TextUtils.isEmpty(sms.readSubjectLineText())) {
                    botMessageFormat.response?.reply?.postback?.data = sms.readSubjectLineText()
                } else {
                    botMessageFormat.response?.reply?.postback?.data = ""
                }

                rcsEngineOps3.logDebug()
                "JuiceSendBotResponse : ".plus(sms.address).plus(", ").plus(botMessageFormat)

                status = JuiceInterface.getInstance().JuiceSendBotResponse(
                    rcsEngineOps3.getJuiceId(),
                    sms.address,
                    sms.readSubjectLineText(),
                    botMessageFormat.toString()
                );
            } else {
                status = JuiceInterface.getInstance().Juice1To1SendMessage(
                    rcsEngineOps3.getJuiceId(),
                    sms.address,
                    sms.readSubjectLineText(),
                    sms.readHintText(),
                    ""
                );
            }

            // Status 9 is recorded whatever the engine returned. Passing 9 to markStatus2 may
            // start the next queued send.
            val chat = StatusHolder()
            chat.text = (sms.readSubjectLineText())

            chat.status = 9
            markStatus2(chat)

            rcsEngineOps3.logDebug()
            "JuiceSendBotResponse Status: ".plus(status)
        } else if (sms.hasSentAddress()) {
            val i: Int
            // The location payload is built from the message's stored fields. A group location
            // goes to readGroup, and a one-to-one location goes to the normalized address.
            val info = LocationInfo(
                sms.readOriginalText()!!,
                sms.checkThread(),
                sms.readLocationText(),
                sms.readLocationDetail(),
                sms.readHint()
            )

            val rcsEngineOps3 = RcsRegistrationManager.Companion
            if (sms.checkMuted()) {
                rcsEngineOps3.logDebug()

                "JuiceGroupSendGeoLocationInfo : ".plus(sms.readGroup())
                    .plus(", ").plus(sms.readSummary()).plus(", ").plus(sms.readAttachmentName())
                    .plus(", ").plus(sms.readSubjectLineText())

                i = JuiceInterface.getInstance()
                    .JuiceGroupSendGeoLocationInfo(
                        rcsEngineOps3.getJuiceId(),
                        sms.readGroup(),
                        sms.readSummary(),
                        sms.readAttachmentName(),
                        sms.readSubjectLineText(),
                        info
                    )
            } else {
                rcsEngineOps3.logDebug()

                "Juice1To1SendGeoLocationInfo : ".plus(sms.readGroup())
                    .plus(", ").plus(sms.readSummary()).plus(", ").plus(sms.readAttachmentName())
                    .plus(", ").plus(sms.readSubjectLineText()).plus(", ")
                    .plus(info.getLatitude()).plus(", ").plus(info.getLongitude())

                i = JuiceInterface.getInstance()
                    .Juice1To1SendGeoLocationInfo(
                        rcsEngineOps3.getJuiceId(),
                        PhoneContactHelper.normalizeNumber(sms.address!!),
                        sms.readSubjectLineText(),
                        info
                    )
            }

            val chat = StatusHolder()
            chat.text = (sms.readSubjectLineText())
            // Location messages report status 5 rather than 9, which also lets markStatus2
            // continue the queue.
            chat.status = 5

            markStatus2(chat)
            RcsRegistrationManager.Companion.logDebug()
            "JuiceSendGeoLocationInfo Status: ".plus(i)
        } else if (sms.checkMuted() && !sms.checkLocked()) {
            val rcsEngineOps3 = RcsRegistrationManager.Companion
            rcsEngineOps3.logDebug()

            "JuiceGroupSendMessage : ".plus(sms.readGroup()).plus(", ").plus(
                sms.readSummary()
            ).plus(", ").plus(sms.readHintText()).plus(", ")
                .plus(sms.readAttachmentName()).plus(", ").plus(sms.readSubjectLineText())

            // Group text is addressed by readGroup, with readSummary and readAttachmentName passed
            // as extra arguments and the subject line as the chat id.
            val status: Int = JuiceInterface.getInstance()
                .JuiceGroupSendMessage(
                    rcsEngineOps3.getJuiceId(),
                    sms.readGroup(),
                    sms.readSummary(),
                    sms.readAttachmentName(),
                    sms.readSubjectLineText(),
                    sms.readHintText()
                )

            val chat = StatusHolder()
            chat.text = (sms.readSubjectLineText())
            chat.status = 9

            markStatus2(chat)

            rcsEngineOps3.logDebug()
            "JuiceGroupSendMessage Status: ".plus(status)
        } else if (!sms.checkLocked()) {
            val rcsEngineOps3 = RcsRegistrationManager.Companion
            rcsEngineOps3.logDebug()
            "Juice1To1SendMessage : ".plus(sms.readSubjectLineText())

            // One-to-one text goes to the normalized address, with the subject line as the chat id
            // and an empty last argument.
            val status: Int = JuiceInterface.getInstance()
                .Juice1To1SendMessage(
                    rcsEngineOps3.getJuiceId(),
                    PhoneContactHelper.normalizeNumber(sms.address!!),
                    sms.readSubjectLineText(),
                    sms.readHintText(),
                    ""
                )

            val chat = StatusHolder()
            chat.text = (sms.readSubjectLineText())
            chat.status = 9

            markStatus2(chat)

            rcsEngineOps3.logDebug()
            "Juice1To1SendMessage Status: ".plus(status)
        } else if (sms.checkLocked()) {
            // For files, status 5 is recorded before the upload starts. uploadFile here receives
            // the application context and no message id, unlike the call in sendQueuedMessages2,
            // and only non-scheduled files are uploaded.
            val holder = StatusHolder()
            holder.text = (sms.readSubjectLineText())
            holder.status = 5

            markStatus2(holder)

            val rcsEngineOps3 = RcsRegistrationManager.Companion
            rcsEngineOps3.logDebug()
            if (!sms.checkScheduled()) {
                rcsEngineOps3.logVerbose()
                "Sending :".plus(sms.id).plus(',')
                    .plus(sms.address).plus(',').plus(sms.readSubjectLineText()).plus(',')
                    .plus(sms.readFileSummary()).plus(',').plus(sms.readFileDescription())

                FileMessageUploader.uploadFile(
                    sms,
                    null,
                    this,
                    JioMessageApplication.appContext
                )

                rcsEngineOps3.logVerbose()
                "Sending done:".plus(sms.id)
            }
        }
    }

    override fun refreshRcsContact(number: String, context: Context) {
        RcsRegistrationManager.Companion.logDebug()
        val threadId = ThreadIdResolver.getOrCreateThreadId(context, number)
        val conversation = conversationRepo.getConversation(threadId)
        RcsRegistrationManager.Companion.logDebug()

        "Conversation Info : ".plus(conversation?.id).plus(", ")
            .plus(conversation?.recipients?.size)
        // Only the first recipient's contact is examined. Every number of that contact that
        // normalizes to the same value as number has its flag cleared.
        val recipients = conversation?.recipients
        if (recipients != null && !recipients.isEmpty()) {
            val contactId = recipients.get(0)?.contact?.id
            val contact = RealmRepository.getInstance().getContactById(contactId);

            RcsRegistrationManager.Companion.logDebug()

            "updateRCSContact() ".plus(contact?.nameText)
            if (contact != null) {
                contact.numbersList.forEach { phoneNumber ->
                    val contactNumber = PhoneContactHelper.normalizeNumber(phoneNumber.address)
                    val targetNumber = PhoneContactHelper.normalizeNumber(number)

                    RcsRegistrationManager.Companion.logDebug()
                    "Numbers ".plus(contactNumber).plus(" , ").plus(targetNumber)
                    if (contactNumber == targetNumber) {
                        RealmRepository.getInstance().setPhoneNumberFlag(
                            phoneNumber,
                            false
                        );
                        RcsRegistrationManager.Companion.logDebug()
                    }
                }
            }
        }
    }

    override fun updateRcsContact(response: DraftState) {
        // The contact is found by response.title. Each of its numbers that matches
        // response.subtitle after normalization gets response.selected as its flag, so duplicate
        // entries of the same number are all updated.
        val contact = RealmRepository.getInstance().getContactById(response.title)
        RcsRegistrationManager.Companion.logDebug()

        "updateRCSContact() ".plus(contact?.nameText)
        if (contact != null) {
            contact.numbersList.forEach { phoneNumber ->
                val contactNumber = PhoneContactHelper.normalizeNumber(phoneNumber.address)
                val responseNumber = PhoneContactHelper.normalizeNumber(response.subtitle)

                RcsRegistrationManager.Companion.logDebug()
                "Numbers ".plus(contactNumber).plus(" , ").plus(responseNumber)
                if (contactNumber == responseNumber) {
                    RealmRepository.getInstance().setPhoneNumberFlag(
                        phoneNumber,
                        response.selected
                    );
                    RcsRegistrationManager.Companion.logDebug()
                }
            }
        }
    }

    override fun markFailedWithError(msgId: Long, errorCode: Int) {
        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        repository.getMessageById(msgId)?.let { chat ->
            repository.failMessage(chat, errorCode)
            // Status 64 is Telephony.Sms.STATUS_FAILED. Unlike markFailed2, this changes the
            // delivery status column rather than the message TYPE, and it also marks the row read
            // and stamps date_sent.
            val contentValues = ContentValues()
            contentValues.put("status", 64)
            contentValues.put("date_sent", System.currentTimeMillis())
            contentValues.put("read", true)
            contentValues.put("error_code", errorCode)
            val uri = chat.buildContentUri()
            context.contentResolver.update(uri, contentValues, null, null)
        }
    }

    override fun deleteMessages(vararg messageIds: Long) {
        val repository = RealmRepository.getInstance()
        repository.refreshRealm()
        val localMessages = repository.getMessagesById(*messageIds)
        // Provider URIs are collected before the Realm delete, because deleted Realm objects can
        // no longer be read. The provider rows are then removed one by one.
        val uris = ArrayList<Uri>(localMessages.size)
        val iterator: Iterator<SmsMessage2> = localMessages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            uris.add(message.buildContentUri())
        }
        RealmRepository.getInstance().deleteMessages(localMessages)
        for (item in uris) {
            context.contentResolver.delete(item, null, null)
        }
    }

    override fun deleteConversation(id: ConversationId) {
        // Stores the given ConversationId through insertObject; nothing is removed from the
        // provider here.
        RealmRepository.getInstance().insertObject(id)
        RcsRegistrationManager.Companion.logDebug()
    }

    override fun getBotProfile(id: String): BotProfile? {
        // Returns null when no profile is stored under this id. Both outcomes only log.
        val botInfo = RealmRepository.getInstance().getBotProfile(id)
        if (botInfo == null) {
            RcsRegistrationManager.Companion.logDebug()
        } else {
            RcsRegistrationManager.Companion.logDebug()
        }
        return botInfo;
    }

    override fun searchMessagesInThread(threadId: Long, query: String): io.realm.RealmResults<SmsMessage2> {
        // Returns Realm results, which stay tied to the Realm instance of the calling thread.
        return RealmRepository.getInstance().searchMessagesInThread(threadId, query)
    }

    override fun getMessagesForThread(threadId: Long): io.realm.RealmResults<SmsMessage2> {
        // Delegates to getUnseenMessagesRefreshed, not to getUnseenMessages as getUnreadMessages
        // does.
        return RealmRepository.getInstance().getUnseenMessagesRefreshed(threadId)
    }

    override fun getMessageSummaries(threadId: Long): io.realm.RealmResults<MmsPart> {
        return RealmRepository.getInstance().getMmsParts(threadId)
    }

    override fun getUnreadMessages(threadId: Long): io.realm.RealmResults<SmsMessage2> {
        return RealmRepository.getInstance().getUnseenMessages(threadId)
    }

    override fun searchChats(threadId: Long, query: String): io.realm.RealmResults<SmsMessage2> {
        // Same query as searchMessagesInThread; searchMessagesByQuery below uses the async variant
        // instead.
        return RealmRepository.getInstance().searchMessagesInThread(threadId, query)
    }

    override fun searchMessagesByQuery(threadId: Long, query: String): io.realm.RealmResults<SmsMessage2> {
        return RealmRepository.getInstance().searchMessagesInThreadAsync(threadId, query)
    }

    override fun getMessage(messageId: Long): SmsMessage2? {
        // Same lookup as getMessageById and findMessage.
        return RealmRepository.getInstance().getMessageById(messageId)
    }

    override fun getLatestMessageByAddress(add: String): SmsMessage2? {
        return RealmRepository.getInstance().getMessageByAddress(add)
    }

    override fun findMessage(msgId: Long): SmsMessage2? {
        return RealmRepository.getInstance().getMessageById(msgId)
    }

    override fun getUnsentMessages(threadId: Long): io.realm.RealmResults<SmsMessage2> {
        return RealmRepository.getInstance().queryUnsentMessages(threadId)
    }

    /**
     * The SmsManager result of a sent message: RESULT_OK marks it sent, any other code marks it
     * failed with that code.
     */
    override fun updateResult(msgId: Long, resultCode: Int) {
        // RESULT_OK is -1, so any other value, including 0, is treated as a failure and stored as
        // the error code.
        if (resultCode == android.app.Activity.RESULT_OK) markSent2(msgId) else markFailed2(msgId, resultCode)
    }
}
