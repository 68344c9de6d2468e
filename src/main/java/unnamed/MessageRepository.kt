/*
 * Declares the operations that store, read, send and update the status of SMS and chat messages;
 * an implementation supplies all of them. Status updates take a single message id, thread-level
 * calls take thread ids as varargs so one call can cover several conversations, and reads return
 * either one nullable message or QueryResults.
 */
package unnamed

import android.content.Context
import com.galsavik.messages.messages.compose.MediaDownloadInfo
import com.galsavik.messages.model.bot.BotProfile

/**
 * The message store: writes and reads of SMS and chat messages, their statuses and the sends.
 * ChatMessageRepository implements it.
 */
interface MessageRepository {

    fun markBotDownloadStatus(downloadInfo: MediaDownloadInfo)

    fun markStatus2(chat: StatusHolder)

    fun markSent2(msgId: Long)

    fun markDelivered2(msgId: Long)

    fun markOutbox(msgId: Long)

    fun markFailed2(msgId: Long, errorCode: Int)

    fun updateResult(msgId: Long, resultCode: Int)

    fun updateQueuedStatus2()

    fun syncConversations()

    fun updateComposeStatus(params: ConversationEntity)

    /**
     * Thread ids are varargs, so one call can cover several threads, or none.
     */
    fun markUnread(vararg threadIds: Long)

    fun markRead(vararg threadIds: Long)

    /**
     * Describes one incoming SMS: its subscription, sender address, text, sender timestamp,
     * encrypted flag and two OTP strings; the stored message is returned.
     */
    fun receiveSms(subId: Int, address: String, body: String, dateSent: Long, encrypted: Boolean, otp: String, conciseOtp: String): SmsMessage2

    fun insertReceivedChat(sms: SmsMessage2): SmsMessage2

    fun sendSms2(message: SmsMessage2)

    /**
     * The result is nullable, so callers must handle a send that yields no stored message.
     */
    fun sendNewMessage(
        subId: Int,
        threadId: Long,
        addresses: List<String>,
        body: String,
        attachments: List<Attachment2>,
        delay: Int,
        lockedTimestamp: Long
    ): SmsMessage2?

    fun sendChatMessage2(smsContent: SmsMessage2, forceSend: Boolean)

    /**
     * Takes only an id, so the message must already be in the store.
     */
    fun resendAsSms(msgId: Long)

    fun saveOutgoingSms(sms: SmsMessage2): SmsMessage2

    fun createGroupChat2(group: RealmContact)

    fun getMessageById(msgId: Long): SmsMessage2?

    fun sendQueuedMessages2()

    fun refreshRcsContact(number: String, context: Context)

    fun updateRcsContact(response: DraftState)

    fun markFailedWithError(msgId: Long, errorCode: Int)

    /**
     * Message ids are varargs, like the thread ids of markRead and markUnread.
     */
    fun deleteMessages(vararg messageIds: Long)

    fun deleteConversation(id: ConversationId)

    fun getBotProfile(id: String): BotProfile?

    fun searchMessagesInThread(threadId: Long, query: String): QueryResults<SmsMessage2>

    fun getMessagesForThread(threadId: Long): QueryResults<SmsMessage2>

    /**
     * MmsPart is SmsMessage2 under another name, so these results hold ordinary message objects.
     */
    fun getMessageSummaries(threadId: Long): QueryResults<MmsPart>

    fun getUnreadMessages(threadId: Long): QueryResults<SmsMessage2>

    fun searchChats(threadId: Long, query: String): QueryResults<SmsMessage2>

    fun searchMessagesByQuery(threadId: Long, query: String): QueryResults<SmsMessage2>

    fun getMessage(messageId: Long): SmsMessage2?

    fun getLatestMessageByAddress(add: String): SmsMessage2?

    fun findMessage(msgId: Long): SmsMessage2?

    fun getUnsentMessages(threadId: Long): QueryResults<SmsMessage2>
}
