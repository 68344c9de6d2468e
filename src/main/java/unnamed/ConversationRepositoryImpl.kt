/*
 * Serves conversation lookups and edits by combining the local TransactionStore, which most
 * methods call directly, with the Android Telephony content provider. When a thread is not stored
 * locally, getConversationById and getConversationForAddresses fall back to
 * loadConversationFromProvider, which builds the conversation and its recipients from provider
 * cursors and upserts it. getConversationForAddresses first resolves a thread id through
 * ThreadIdResolver. If every lookup fails, it builds a minimal conversation itself. Both
 * getConversationForAddresses and loadConversationFromProvider end in unpinConversations, which
 * recomputes the snippet, unread count, date and flags from the thread's first sorted message
 * inside a store transaction.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Log

import com.galsavik.messages.R

import java.util.Date
import java.util.Random
import java.util.UUID

/**
 * Holds only the context, used for string resources and the content resolver, and the two cursor
 * helpers that build conversations and recipients from the provider. The conversationFilter
 * parameter is not kept.
 */
class ConversationRepositoryImpl constructor(context: Context, conversationFilter: ContactRecipientFilter, cursorToConversation: ConversationCursorProvider, cursorToRecipient: CursorQuery) : ConversationApi {

    private val context: Context
    private val cursorToConversation: ConversationCursorProvider
    private val cursorToRecipient: CursorQuery

    init {
        this.context = context
        this.cursorToConversation = cursorToConversation
        this.cursorToRecipient = cursorToRecipient
    }
    /**
     * Searches only stored conversations. A conversation matches when it has as many recipients as
     * given and each of its addresses equals some given address under PhoneNumberUtils.compare.
     * The matching is not one-to-one, so stored [A, A] matches given [A, B]. Returns the first
     * match's id, or null.
     */
    fun findConversationIdByRecipients(
        recipients: Collection<String>
    ): Long? {
        return TransactionStore.instance.getConversations()
            .firstOrNull { conversation ->
                conversation.recipients.size == recipients.size &&
                        conversation.recipients.map(ConversationAddress::address)
                            .all { address ->
                                recipients.any {
                                    PhoneNumberUtils.compare(
                                        it,
                                        address
                                    )
                                }
                            }
            }?.id
    }
    override fun archiveThreads(vararg threadIds: Long) {
        TransactionStore.instance.archiveThreads(*threadIds)
    }

    /**
     * Removes the threads from the local store first. It then deletes each thread from the
     * provider through a Uri built by appending the id to Telephony.Threads.CONTENT_URI.
     */
    override fun deleteFromProvider(vararg threadIds: Long) {
        TransactionStore.instance.deleteConversations(*threadIds)
        for (threadId in threadIds) {
            val threads: Uri =
                ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId)
            context.contentResolver.delete(threads, null, null);
        }
    }
    override fun markAsRead(vararg threadIds: Long) {
        TransactionStore.instance.markThreadsRead(*threadIds);
    }

    override fun getAllConversations(): List<Conversation> =
        TransactionStore.instance.getAllConversations(false)

    override fun getConversation(threadId: Long, reload: Boolean): Conversation?  = TransactionStore.instance.getConversationById(threadId)

    /**
     * Creates and stores a new conversation whose id is one past the current maximum, and above
     * the phone provider's thread ids (which count up from 1 and never come back), so that no
     * conversation the provider gives a thread id to later takes it: the first is Int.MAX_VALUE + 1.
     */
    override fun getConversationByAddress(address: String?): Conversation {
        // A store max of 7 yields 2147483648; a max of 2147483650 yields 2147483651.
        val conversationId = maxOf(TransactionStore.instance.getConversationMaxId(), Int.MAX_VALUE.toLong()) + 1
        val conversation =
           Conversation()
        conversation.id = conversationId
        // A null or empty address names the conversation as a group chat instead.
        if (!TextUtils.isEmpty(address)) {
            conversation.setName(address!!)
        } else {
            conversation.setName("Group Chat")
        }
        conversation.setSnippet("New Group")
        conversation.date = Date().getTime()
        conversation.setUnreadCount(2)
        TransactionStore.instance.insertObject(conversation)
        RcsRegistrationManager.Companion.logDebug()
        "getConversationID : " + conversation.id
        return conversation
    }

    override fun getConversationByName(address: String): Conversation? {
        val addresses = listOf(address)
        return getConversationForAddresses(addresses)
    }

    /**
     * Tries the store first and reads the content provider only on a miss; the provider path also
     * stores what it finds.
     */
    override fun getConversationById(threadId: Long): Conversation? {
        var conversation = getConversation(threadId)
        if (conversation == null) {
            conversation = loadConversationFromProvider(threadId)
        }
        return conversation
    }

    /**
     * Resolves the provider thread id for the addresses, then looks for its conversation in this
     * order: the store, a stored message from the first address, the content provider. If all
     * fail, it builds and upserts a new conversation here. A resolved id of null or 0 returns null
     * without touching the store. Once an id is found, addresses must hold at least one element,
     * since addresses[0] is read.
     */
    override fun getConversationForAddresses(addresses: List<String>): Conversation? {
        var threadId: Long?  = null
        var conversation: Conversation? = null
        RcsRegistrationManager.Companion.logDebug()
        threadId =
            runSafely<Long> {  ThreadIdResolver.getOrCreateThreadId(
                context,
                addresses
            ) }
        if (threadId != null) {
            if (threadId == 0L) {
                threadId = null
            }
            if (threadId != null) {
                val localThreadId = threadId
                conversation = getConversation(localThreadId)
                // Only a conversation that reports isValid is replaced by the store's
                // asConversation result; others are used as fetched.
                if (conversation != null && conversation.isValid()) {
                    conversation = TransactionStore.instance.asConversation(conversation)
                }

                if (conversation != null) {
                    RcsRegistrationManager.Companion.logDebug()
                    "Conversation exist for id: $localThreadId"
                } else {
                    RcsRegistrationManager.Companion.logDebug()
                    "No Conversation for id: $localThreadId address $addresses"
                    // Fallback: a stored message from the first address, whose readTimeSent value
                    // is then used as a conversation id.
                    val message = TransactionStore.instance.getMessageByAddress(addresses[0])
                    if (message != null) {
                        conversation = getConversation(message.readTimeSent())
                        if (conversation != null) {
                            RcsRegistrationManager.Companion.logDebug()
                            "Got Conversation from id: " + message.readTimeSent()
                        }
                    }
                }

                if (conversation == null) {
                    conversation = loadConversationFromProvider(localThreadId)
                }
                // Nothing was found anywhere, so build a conversation that keeps the resolved
                // thread id.
                if (conversation == null) {
                    conversation =
                        Conversation()
                    conversation.id = localThreadId
                    var cursor: Cursor? = null
                    val curAddress = addresses.firstOrNull()
                    if (curAddress != null) {
                        // Spaces are stripped before the recipient query, so "12 34" is queried as
                        // "1234".
                        cursor = cursorToRecipient.queryByName(curAddress.replace(" ", ""))
                    }

                    val contacts = TransactionStore.instance.getContacts()
                    if (cursor != null) {
                        // use closes the cursor after mapping. Each mapped recipient gets the
                        // first stored contact that has a number equal to the first address under
                        // PhoneNumberUtils.compare, with spaces removed on both sides.
                        val recipients =  cursor.use { c ->
                            c.getConversationAddresses { cursor1: Cursor ->
                                cursorToRecipient.mapFromCursor(cursor1).also {

                                    it.contact = contacts.firstOrNull {
                                        val temp = addresses.firstOrNull()?.let {
                                            it.replace(
                                                " ",
                                                ""
                                            )
                                        }
                                        temp?.let { number ->
                                            it.numbersList.any {
                                                val str = it.address.replace(
                                                    " ",
                                                    ""
                                                )
                                                PhoneNumberUtils.compare(number, str)
                                            }
                                        } ?: false
                                    }
                                }
                            }
                        }
                        // Replaces the recipients with the queried ones; when the cursor is null,
                        // the recipients stay as the fresh Conversation has them.
                        conversation.recipients.clear()
                        conversation.recipients.addAll(recipients)
                    }

                    // Fallback single recipient when the query found none. It keeps the address as
                    // given, spaces included, but matches its contact with spaces removed.
                    if (conversation.recipients.isEmpty()) {
                        RcsRegistrationManager.Companion.logDebug()
                        conversation.recipients.add(
                            ConversationAddress().also { conversationAddress ->
                                val localAddress = addresses.firstOrNull()?.let {
                                    it.replace(
                                        " ",
                                        ""
                                    )
                                }
                                // The id falls in 10000..29999; see generateRandomId.
                                conversationAddress.id = generateRandomId().toLong()
                                conversationAddress.address = addresses[0]
                                conversationAddress.contact = contacts.firstOrNull {
                                    localAddress?.let { number ->
                                        it.numbersList.any {
                                            val str = it.address.replace(
                                                " ",
                                                ""
                                            )
                                            PhoneNumberUtils.compare(number, str)
                                        }
                                    } ?: false
                                }
                                conversationAddress.setTimestampValue(System.currentTimeMillis())
                            }
                        )
                        conversation.setName("")
                    }
                    // Locked when PhoneContactHelper rejects the first address as a valid number.
                    conversation.setLocked(!PhoneContactHelper.isValidNumber(addresses[0]))
                    TransactionStore.instance.upsertObject(conversation)
                }

                // Runs for every conversation found or built here, so its snippet, unread count
                // and flags are recomputed from the thread's messages.
                unpinConversations(conversation.id)
            }
        }
        return conversation
    }

    override fun getConversationSummary(threadId: Long): Conversation? =
        TransactionStore.instance.getConversationById(threadId)

    override fun getRecentConversations(): List<Conversation>  = TransactionStore.instance.getRecentConversationsWithRecipients()

    /**
     * Checks only stored conversations; unlike getConversationForAddresses, it never asks the
     * provider or creates a thread.
     */
    override fun getThreadIdForAddress(recipient: String): Long? {
        val addresses = listOf(recipient)
        return findConversationIdByRecipients(recipients = addresses)
    }



    override fun loadMessages(threadIds: List<Long>): Flow<SmsMessage2>  = TransactionStore.instance.getOtpMessages(threadIds);

    override fun mapToMessages(con: List<Conversation>): List<SmsMessage2> {
        val threadIds = con.map { it.id }
        val list  = TransactionStore.instance.getRecentOtpMessages(threadIds)
        return list
    }

    /**
     * The observe methods return store streams whose queries differ from their names: observeAll
     * gives other conversations, observeDrafts person ones, observeInbox bot ones and
     * observeTotalUnread spam ones.
     */
    override fun observeAll(): Flow<Conversation> = TransactionStore.instance.getOtherConversations()

    override fun observeConversations(isUnRead: Boolean) = TransactionStore.instance.getAllConversations(isUnRead)

    override fun observeDrafts(): Flow<Conversation> = TransactionStore.instance.getPersonConversations()

    override fun observeInbox(): Flow<Conversation> = TransactionStore.instance.getBotConversations()

    override fun observeTotalUnread() = TransactionStore.instance.getSpamConversations()

    override fun observeUnreadConversations(): Flow<Conversation> = TransactionStore.instance.getUnreadConversations();

    /**
     * Calls refreshRealm before any read. It then sets each conversation's last message to the
     * first entry of the store's sorted message list for that thread, or null when the thread has
     * none. A missing conversation returns from the whole method, so ids after it are not
     * processed.
     */
    override fun refreshConversations(vararg threadIds: Long) {
        TransactionStore.instance.refreshRealm()
        for (threadId in threadIds) {
            val store = TransactionStore.instance
            val conversation = store.getConversationById(threadId) ?: return
            store.updateConversationLastMessage(conversation, store.getMessagesByThreadSorted(threadId).firstOrNull())
        }
    }

    override fun renameConversation(
        conversationId: Long,
        name: String
    ) {
        TransactionStore.instance.updateConversationName(conversationId, name)
    }

    override fun setDraft(threadId: Long, draft: String) {
        TransactionStore.instance.saveDraft(threadId, draft);
    }

    /**
     * Recomputes a stored conversation's summary fields from the first message of its sorted
     * thread list: snippet, unread count, archived, sticky, starred, pending, date, name, subtitle
     * and locked. Each id's edits sit between beginTransaction2 and commitTransaction. The lookup
     * that can return runs before the transaction opens, and, as in refreshConversations, a
     * missing id ends the whole loop.
     */
    override fun unpinConversations(vararg threadIds: Long) {
        TransactionStore.instance.refreshRealm()
        for (threadId in threadIds) {
            RcsRegistrationManager.Companion.logDebug()
            "updateConversations : " + threadId
            var recentSms: SmsMessage2? = null
            val conversation =
                TransactionStore.instance.getConversationById(threadId) ?: return
            RcsRegistrationManager.Companion.logDebug()
            "updateConversations : conversationId : " + conversation.id
            val messages = TransactionStore.instance.getMessagesByThreadSorted(threadId)
            recentSms =  messages.firstOrNull() as SmsMessage2?
            TransactionStore.instance.beginTransaction2()
            if (recentSms != null) {
                // When the first message is muted, its summary text becomes the snippet.
                if (recentSms.checkMuted()) {
                    if (messages.size > 0) {
                        conversation.setUnreadCount(messages.size)
                    } else {
                        conversation.setUnreadCount(0)
                    }

                    conversation.setSnippet(recentSms.buildSummaryText().orEmpty())
                } else if (recentSms.checkLocked()) {
                    if (recentSms.checkBinaryFile()) {
                        conversation.setSnippet(context.getString(R.string.audio_received))
                    } else if (recentSms.checkSticker()) {
                        conversation.setSnippet(context.getString(R.string.sticker_received))
                    } else if (recentSms.checkGif()) {
                        conversation.setSnippet(context.getString(R.string.gif_received))
                    } else if (recentSms.checkAudioType()) {
                        conversation.setSnippet(context.getString(R.string.image_received))
                    } else if (recentSms.checkTextType()) {
                        conversation.setSnippet(context.getString(R.string.video_received))
                    } else if (recentSms.checkBinaryType()) {
                        conversation.setSnippet(context.getString(R.string.contact_received))
                    } else {
                        conversation.setSnippet(context.getString(R.string.file_received))
                    }
                } else if (recentSms.hasSentAddress()) {
                    conversation.setSnippet(context.getString(R.string.location_received))
                } else {
                    // Sticky and note are set only when the message is encrypted and has a
                    // non-empty auto reply; otherwise they keep their previous values.
                    if (recentSms.checkEncrypted() && !TextUtils.isEmpty(recentSms.readAutoReply())) {
                        conversation.setSticky(recentSms.checkEncrypted())
                        conversation.setNote(recentSms.readAutoReply())
                    }

                    conversation.setSnippet(recentSms.buildSummaryText().orEmpty())
                }

                // A hidden message marks the conversation archived and fills the name and subtitle
                // only where they are empty. The subtitle comes from the sender's bot profile
                // icon, or null when there is no profile.
                if (recentSms.checkHidden()) {
                    conversation.setArchived(recentSms.checkHidden())
                    if (TextUtils.isEmpty(conversation.name)) {
                        conversation.setName(recentSms.readSubtitleText().toString())
                    }

                    if (conversation.subtitle.isNullOrEmpty()) {
                        val botProfile =
                            TransactionStore.instance.getBotProfile(recentSms.address)
                        conversation.setSubtitle(botProfile?.profileIcon)
                    }

                    RcsRegistrationManager.Companion.logVerbose()
                    "Conversation Name:" + conversation.name + ", aCongUrl :" + conversation.subtitle
                }

                var isBotSuggestion = false
                // The starred flag is copied from the message unless its first bot message has the
                // bot suggestion content type.
                if (recentSms.checkHidden()) {
                    val botMessages = recentSms.readBotMessages()
                    val size = botMessages?.size
                    if ((size ?: 0) > 0) {
                        val botDetails =
                            recentSms.readBotMessages()
                        val contentType: String? = botDetails?.get(0)?.contentType
                        if (contentType.equals(BotMessageProcessor.getBotSuggestionContentType())) {
                            isBotSuggestion = true
                            RcsRegistrationManager.Companion.logDebug()
                            "updateConversations is bot suggestion hence mark read ignored    : ---->" + conversation.isStarred
                        }
                    }
                }

                if (!isBotSuggestion) {
                    conversation.setStarred(recentSms.checkStarred())
                    RcsRegistrationManager.Companion.logDebug()
                    "updateConversations not bot suggestion hence mark read    : ---->" + recentSms.checkStarred()
                }

                // Name fallback after the hidden branch: the subject, or empty text when it is
                // null.
                if (TextUtils.isEmpty(conversation.name)) {
                    conversation.setName(recentSms.readSubject().orEmpty())
                    RcsRegistrationManager.Companion.logVerbose()
                    "Conversation Name:" + conversation.name
                }

                conversation.setPending(recentSms.isNotPending())
                conversation.date = recentSms.getDate()
                // The unread count becomes the number of messages in the thread, replacing any
                // count set above.
                conversation.setUnreadCount(messages.size)
            }

            // With no messages, the snippet is emptied and pending cleared. The unread count is
            // reset unless the conversation is hidden, and the name is cleared unless it is
            // archived or a group (which keeps the name it was created with).
            if (recentSms == null) {
                if (!conversation.isHidden) {
                    conversation.setUnreadCount(0)
                }

                conversation.setPending(false)
                conversation.setSnippet("")
                if (!conversation.isArchived && conversation.groupId.isEmpty()) {
                    conversation.setName("")
                }
            }

            val conversationAddresses = conversation.recipients
            var address: String? = null
            address = conversationAddresses.getOrNull(0)?.address
            // Hidden conversations, such as new broadcasts from addMembers, keep their locked
            // flag. Others are locked when the first recipient's address, possibly null, fails
            // isValidNumber.
            if (!conversation.isHidden) {
                conversation.setLocked(
                    !PhoneContactHelper.isValidNumber(address))
            }

            TransactionStore.instance.commitTransaction()
        }
    }

    /**
     * Returns the created or edited broadcast conversation, or null when it cannot be found or
     * created, in which case nothing is stored.
     */
    override fun addMembers(
        currentThreadId: Long,
        contacts: List<BroadcastContact>
    ): Conversation? {
        // A thread id of zero creates a new broadcast, any other id edits the existing one

        val conversation = if (currentThreadId == 0L) {
            // A random UUID as the only address makes getConversationForAddresses resolve a thread
            // for an address no other conversation uses.
            getConversationByName(UUID.randomUUID().toString())
        } else {
            getConversation(currentThreadId)
        }

        RcsRegistrationManager.Companion.logDebug()
        "createOrUpdateBroadcast " + conversation?.id
        // Contacts with id 0 are numbered on from the store's highest contact id, which changes
        // the passed objects. With a max of 40 and two new contacts, they get 41 and 42; nonzero
        // ids are kept.
        var recipientId: Long = TransactionStore.instance.getContactMaxId()
        contacts.forEach {
            Log.e("BroadcastMembers", "${it.id} -: ${it.address} -: ${it.isBlocked}")
            if (it.id == 0L) {
                it.id = ++recipientId
            }
        }

        if (conversation != null) {
            if (currentThreadId == 0L) {
                // New broadcasts are hidden, so later unpinConversations calls leave their locked
                // flag unchanged, and also their unread count while they have no messages.
                conversation.setHidden(true)
                conversation.setUnreadCount(1)
                conversation.setLocked(false)
                with(conversation.contacts) {
                    clear()
                    addAll(contacts)
                }
                conversation.date = System.currentTimeMillis()
                TransactionStore.instance.upsertObject(conversation)
            } else {
                // Existing conversations have their contacts replaced through the store instead of
                // by an upsert here.
                TransactionStore.instance.updateConversationContacts(conversation, contacts)
            }
        }
        return conversation
    }

    // Builds a conversation for the thread from the content provider and stores it
    fun loadConversationFromProvider(threadId: Long): Conversation? {
        RcsRegistrationManager.Companion.logVerbose()
        "### conversation not present hence creating conversation for thread id   " + threadId
        // Reads the provider's full conversation cursor, converts it with
        // cursorToConversation.convert and keeps the first conversation with the requested id, or
        // null when none matches.
        val conversation = cursorToConversation.getConversationsCursor()
            ?.getConversationAddresses(cursorToConversation::convert)
            ?.firstOrNull { candidate -> candidate.id == threadId }
            ?.also { found ->
                val contacts = TransactionStore.instance.getContacts()
                // Each recipient is re-read by id, with its cursor closed by use and null cursors
                // dropped. The results are flattened, and each is linked to the first stored
                // contact with a number equal under PhoneNumberUtils.compare, without removing
                // spaces.
                val recipients = found.recipients
                    .map { recipient -> recipient.id }
                    .map { recipientId -> cursorToRecipient.queryById(recipientId) }
                    .mapNotNull { cursor ->
                        cursor?.use { c -> c.getConversationAddresses { cursorToRecipient.mapFromCursor(c) } }
                    }
                    .flatten()
                    .map { recipient ->
                        recipient.contact = contacts.firstOrNull { contact ->
                            contact.numbersList.any { number ->
                                PhoneNumberUtils.compare(recipient.address, number.address)
                            }
                        }
                        recipient
                    }
                found.recipients.clear()
                found.recipients.addAll(recipients)
                val address = found.recipients.getOrNull(0)?.address
                // Locked when the first recipient's address, or null when there are no recipients,
                // fails isValidNumber.
                found.setLocked(!PhoneContactHelper.isValidNumber(address))
                TransactionStore.instance.upsertObject(found)
            }
        RcsRegistrationManager.Companion.logDebug()
        "getConversationFromCp : " + conversation?.id
        // Runs even when the provider has no such thread. In that case unpinConversations finds
        // nothing stored and returns.
        unpinConversations(threadId)
        return conversation
    }

    /**
     * Seeds Random with the current time, so two calls in the same millisecond return the same id.
     * The first draw picks 1 or 2 for the ten-thousands and the second picks 0..9999: draws of 1
     * and 4321 give 24321, so results lie in 10000..29999.
     */
    fun generateRandomId(): Int {
        val random = Random(System.currentTimeMillis())
        return (random.nextInt(2) + 1) * 10000 + random.nextInt(10000)
    }

}
