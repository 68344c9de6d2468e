/*
 * Wraps Realm database access for conversations, messages, contacts, stickers, recent chats and
 * related records behind one singleton object. Every method goes through the realm getter. That
 * getter gives the main thread one lazily opened instance and every other thread a shared second
 * instance, and reopens either one after it has been closed. Read methods build queries and return
 * one of three things: live RealmResults, async results that fill in later, or detached copies
 * from copyFromRealm. Most write methods look up their targets first, wrap the change in
 * executeTransaction and hand the field updates to a private InTx helper. insertObjects,
 * deleteAllData, createPhoneNumber, copyContactsToRealm and deleteStickerByName open no
 * transaction themselves, so callers pair them with beginTransaction2 and commitTransaction.
 */
package unnamed

import android.os.Looper
import com.galsavik.messages.model.bot.BotProfile
import io.realm.Case
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object, all state lives in the two Realm fields below and is shared across the whole
 * process.
 */
object RealmRepository {
    // Callers reach the repository as an instance too.
    @JvmField val instance = this
    fun getInstance(): RealmRepository = this

    /**
     * Instance used by the main thread; unset until the realm getter first runs there, and
     * replaced by a fresh default instance whenever it is found closed.
     */
    lateinit var mainRealm: Realm
    /**
     * Instance shared by every non-main thread, assigned only while holding the object's lock in
     * the realm getter.
     */
    lateinit var ioRealm: Realm

    /**
     * Returns the managed copies; copyToRealm needs an open write transaction, so callers must
     * have begun one on this thread's instance.
     */
    fun copyContactsToRealm(contactlist: List<Contact>): List<Contact> {
        return realm.copyToRealm(contactlist)
    }

    // One Realm instance per side: the main thread and all other threads; reopened once closed
    val realm: Realm
        get() {
            StringBuilder().append("name ").append(Thread.currentThread().name).append(",id ")
                .append(Thread.currentThread().id).append(",threadGroup")
                .append(Thread.currentThread().threadGroup.name)
            // The main thread is recognised by comparing against the main Looper's thread, and the
            // answer picks which of the two cached instances is returned.
            val isMain = Looper.getMainLooper().thread == Thread.currentThread()
            if (isMain) {
                // isInitialized covers the first access, when the lateinit field is still unset
                // and reading it would throw.
                if (!::mainRealm.isInitialized || mainRealm.isClosed) {
                    mainRealm = Realm.getDefaultInstance()
                }
                return mainRealm
            } else synchronized(this) {
                if (!::ioRealm.isInitialized || ioRealm.isClosed) {
                    ioRealm = Realm.getDefaultInstance()
                }
                return ioRealm
            }
        }

    fun getConversations(): RealmResults<Conversation> {
        return realm.where(Conversation::class.java).findAll()
    }

    /**
     * Matches conversations whose _starred, _visible and _group flags are all false; the results
     * are live and follow later commits.
     */
    fun getUnreadConversations(): RealmResults<Conversation> {
        return realm
            .where(Conversation::class.java)
            .equalTo("_starred", false)
            .equalTo("_visible", false)
            .equalTo("_group", false)
            .findAll()
    }

    fun getConversationById(threadId: Long): Conversation? {
        return realm.where(Conversation::class.java).equalTo("_id", threadId).findFirst()
    }

    /**
     * Same query as getConversationById, but the nullable id is passed straight to equalTo.
     */
    fun getConversationByBoxedId(threadId: Long?): Conversation? {
        return realm.where(Conversation::class.java).equalTo("_id", threadId).findFirst()
    }

    /**
     * copyToRealmOrUpdate overwrites the stored object with the same primary key, or inserts it
     * when none exists, inside a manually opened and committed transaction.
     */
    fun upsertObject(data: RealmModel) {
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(data)
        realm.commitTransaction()
    }

    /**
     * Inserts every element within one transaction; insert returns no managed objects.
     */
    fun insertObjectsInTransaction(data: Collection<RealmModel>) {
        realm.beginTransaction()
        realm.insert(data)
        realm.commitTransaction()
    }

    fun insertObject(data: RealmModel) {
        realm.beginTransaction()
        realm.insert(data)
        realm.commitTransaction()
    }

    /**
     * Writes without opening a transaction, so it must run between beginTransaction2 and
     * commitTransaction or inside another open write transaction.
     */
    fun insertObjects(data: Collection<RealmModel>) {
        realm.insert(data)
    }

    /**
     * Removes every row of the five listed classes; like insertObjects it opens no transaction of
     * its own, so the caller must already be inside one.
     */
    fun deleteAllData() {
        realm.delete(Contact::class.java)
        realm.delete(Conversation::class.java)
        realm.delete(Message::class.java)
        realm.delete(MmsPart::class.java)
        realm.delete(ConversationAddress::class.java)
    }

    /**
     * A transaction opens only when at least one contact matches, so a null or unknown id writes
     * nothing.
     */
    fun deleteContact(id: String?) {
        val contacts = realm.where(Contact::class.java).equalTo("id", id).findAll()
        if (contacts != null && !contacts.isEmpty()) {
            realm.beginTransaction()
            contacts.deleteAllFromRealm()
            realm.commitTransaction()
        }
    }

    /**
     * Paired with commitTransaction; between the two, insertObjects, createPhoneNumber and the
     * other non-transactional writes can run on the same thread's instance.
     */
    fun beginTransaction2() {
        realm.beginTransaction()
    }

    /**
     * Creates a managed PhoneNumber row, which Realm only allows inside an open write transaction.
     */
    fun createPhoneNumber() = realm.createObject(PhoneNumber::class.java)

    fun getPhoneNumbers(): List<PhoneNumber> {
        // Returns detached copies, so edits to them are not saved and they do not change on later
        // commits.
        return realm.copyFromRealm(realm.where(PhoneNumber::class.java).findAll())
    }

    fun getRecipients(): RealmResults<ConversationAddress> {
        return realm.where(ConversationAddress::class.java).findAll()
    }

    fun commitTransaction() {
        realm.commitTransaction()
    }

    /**
     * Closes only the instance belonging to the caller's side; the next access to realm opens a
     * new default instance.
     */
    fun closeRealm() {
        if (!realm.isClosed) {
            realm.close()
        }
    }

    /**
     * Sets the flag only; setPhoneNumberFlag supplies the enclosing transaction.
     */
    private fun setPhoneNumberFlagInTx(phoneNumber: PhoneNumber, blocked: Boolean, realm: Realm) {
        phoneNumber.blocked = blocked
    }

    /**
     * Detached copies, newest dateSent first.
     */
    fun getRecentChats(): List<RecentChat> {
        return realm.copyFromRealm(
            realm.where(RecentChat::class.java)
                .sort("dateSent", Sort.DESCENDING)
                .findAll()
        )
    }

    /**
     * With isBot true every contact is returned; otherwise rows whose favorite is true are left
     * out.
     */
    fun getContacts(isBot: Boolean = false): RealmResults<Contact> {
        return if (isBot) {
            realm.where(Contact::class.java).findAll()

        } else
            realm.where(Contact::class.java)
                .notEqualTo("favorite", true)
                .findAll()
    }

    /**
     * Highest BroadcastContact id, or 0 when the table is empty because max returns null then; for
     * ids 3 and 7 the result is 7.
     */
    fun getContactMaxId(): Long {
        return realm.where(BroadcastContact::class.java).max("id")?.toLong() ?: 0L
    }

    /**
     * Same max-or-zero pattern over GroupInfo ids.
     */
    fun getGroupInfoMaxId(): Long {
        return realm.where(GroupInfo::class.java).max("id")?.toLong() ?: 0L
    }

    /**
     * Same max-or-zero pattern over Conversation _id.
     */
    fun getConversationMaxId(): Long {
        return realm.where(Conversation::class.java).max("_id")?.toLong() ?: 0L
    }

    /**
     * Matches the thread id against the message's timeSent field and orders by newest date first.
     */
    fun getMessagesByThreadSorted(threadId: Long): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .equalTo("timeSent", threadId)
            .sort("date", Sort.DESCENDING)
            .findAll()
    }

    /**
     * Async: the results start empty and fill in on a later loop pass, so the calling thread needs
     * a Looper. Candidates have a non-zero _id, an unread count above 0, a non-empty snippet, at
     * least one recipient, and _visible and _group both false. Among them, one conversation is
     * kept per distinct _snippet.
     */
    fun getEmptyConversations(): RealmResults<Conversation> {
        return realm
            .where(Conversation::class.java)
            .notEqualTo("_id", 0L)
            .greaterThan("_unreadCount", 0)
            .equalTo("_visible", false)
            .equalTo("_group", false)
            .notEqualTo("_snippet", "")
            .distinct("_snippet")
            .isNotEmpty("_recipients")
            .sort("_date", Sort.DESCENDING)
            .findAllAsync()
    }

    /**
     * The base filters here match getOtherConversations; this list keeps rows with _locked and
     * _archived both false, while the other keeps rows with either one true.
     */
    fun getPersonConversations(): RealmResults<Conversation> {

        StringBuilder().append("getPersonConversations isInTransaction : ")
            .append(realm.isInTransaction)

        val query = realm.where(Conversation::class.java)

        // Each call adds a condition to the same RealmQuery, so the results reflect all six
        // filters joined by AND.
        query.notEqualTo("_id", 0L)
        query.equalTo("_visible", false)
        query.greaterThan("_unreadCount", 0)
        query.equalTo("_group", false)
        query.equalTo("_locked", false)
        query.equalTo("_archived", false)

        query.sort("_date", Sort.DESCENDING)
        val result = query.findAll()

        StringBuilder().append("getAllConversations count : ").append(result.size)
        return result
    }

    fun getOtherConversations(): RealmResults<Conversation> {

        StringBuilder().append("getOtherConversations isInTransaction : ")
            .append(realm.isInTransaction)

        val query = realm.where(Conversation::class.java)

        query.notEqualTo("_id", 0L)
        query.equalTo("_visible", false)
        query.greaterThan("_unreadCount", 0)
        query.equalTo("_group", false)

        // The group limits the OR to _locked and _archived, while the four earlier conditions
        // still apply to every match.
        query.beginGroup()
        query.equalTo("_locked", true).or()
        query.equalTo("_archived", true)
        query.endGroup()

        query.sort("_date", Sort.DESCENDING)
        val result = query.findAll()

        StringBuilder().append("getAllConversations count : ").append(result.size)
        return result
    }

    /**
     * Async results of conversations with _visible true and _group false.
     */
    fun getSpamConversations(): RealmResults<Conversation> {
        return realm
            .where(Conversation::class.java)
            .equalTo("_visible", true)
            .equalTo("_group", false)
            .findAllAsync()
    }

    /**
     * Looks the group up by its address field; returns null when none matches.
     */
    fun getGroupInfo(groupId: String?): GroupInfo? {
        return realm.where(GroupInfo::class.java).equalTo("address", groupId).findFirst()
    }

    /**
     * Creates a managed GroupMsgInfo; setGroupMessageInfosInTx calls it inside its transaction.
     */
    fun createGroupMsgInfo() = realm.createObject(GroupMsgInfo::class.java)

    /**
     * Returns live RealmResults through the List type, so the elements stay managed and tied to
     * the calling thread's instance.
     */
    fun getBlockedOtpConversations(): List<Conversation> {
        return realm
            .where(Conversation::class.java)
            .equalTo("_visible", false)
            .equalTo("_sticky", true)
            .sort("_date", Sort.DESCENDING)
            .findAll()
    }

    fun getBotProfile(id: String?): BotProfile? {
        return realm
            .where(BotProfile::class.java)
            .equalTo("botId", id)
            .findFirst()
    }

    /**
     * Runs the same query as getBotProfile.
     */
    fun findBotProfile(id: String?): BotProfile? {
        return realm.where(BotProfile::class.java)
            .equalTo("botId", id).findFirst()
    }

    /**
     * Conversations with _visible false that are either sticky or archived, newest first.
     */
    fun getBotConversations(): RealmResults<Conversation> {
        return realm.where(Conversation::class.java)
            .equalTo("_visible", false)
            .beginGroup()
            .equalTo("_sticky", true)
            .or()
            .equalTo("_archived", true)
            .endGroup()
            .sort("_date", Sort.DESCENDING).findAll()
    }

    fun getRecentChatList(): RealmResults<RecentChat> {
        return realm.where(RecentChat::class.java).findAll()
    }

    /**
     * Detached copies of encrypted or hidden messages whose timeSent is in the list and whose date
     * is after now minus 1,800,000 ms. For now = 10,000,000 the cutoff is 8,200,000.
     */
    fun getRecentOtpMessages(threadId: List<Long>): List<Message> {
        return realm.copyFromRealm(
            realm.where(Message::class.java)
                .`in`("timeSent",threadId.toLongArray())
                .greaterThan(
                    "date",
                    System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(
                        30
                    )
                )
                .beginGroup()
                .equalTo("encrypted", true)
                .or()
                .equalTo("hidden", true)
                .endGroup()
                .sort(
                    "date",
                    Sort.DESCENDING
                )
                .findAll()
        )
    }

    /**
     * Live results, unlike getRecentOtpMessages, with no time window and no hidden alternative.
     */
    fun getOtpMessages(threadId: List<Long>): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .`in`("timeSent",threadId.toLongArray())
            .equalTo("encrypted", true)
            .sort("date", Sort.DESCENDING)
            .findAll()
    }

    /**
     * First message in the thread with read or seen true, or null when none match.
     */
    fun getReadSeenMessage(threadId: Long): Message? {
        return realm
            .where(Message::class.java)
            .equalTo("timeSent", threadId)
            .beginGroup()
            .equalTo("read", true)
            .or()
            .equalTo("seen", true)
            .endGroup()
            .findFirst()
    }

    /**
     * Async, so the calling thread must have a Looper and the results load after the call returns.
     */
    fun getUnreadMessagesAsync(): RealmResults<Message> {
        return realm.where(Message::class.java)
            .equalTo("read", false)
            .findAllAsync()
    }

    /**
     * Conversations whose _readable flag is true.
     */
    fun getTypingConversations(): RealmResults<Conversation> {
        return realm
            .where(Conversation::class.java)
            .equalTo("_readable", true)
            .findAll()
    }

    /**
     * Detached copies of conversations dated within the last seven days (604,800,000 ms), most
     * unread first. They exclude _id 0 and need an unread count above 0, _visible and _group false
     * and at least one recipient.
     */
    fun getRecentConversationsWithRecipients(): List<Conversation> {
        return realm.copyFromRealm(
            realm.where(Conversation::class.java)
                .notEqualTo("_id", 0L)
                .greaterThan("_unreadCount", 0)
                .greaterThan(
                    "_date",
                    System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
                )
                .equalTo("_visible", false)
                .equalTo("_group", false)
                .isNotEmpty("_recipients")
                .sort("_unreadCount", Sort.DESCENDING)
                .findAll()
        )
    }

    /**
     * Newest message by date across all threads, or null on an empty table.
     */
    fun getLatestMessage(): Message? {
        return realm.where(Message::class.java).sort("date", Sort.DESCENDING).findFirst()
    }

    /**
     * Matches uniqueId, the same field getLastMessageId takes the maximum of and getMessagesById
     * filters on.
     */
    fun getMessageById(id: Long): Message? {
        return realm.where(Message::class.java).equalTo("uniqueId", id).findFirst()
    }

    /**
     * Matches the given id against the label field.
     */
    fun getMessageByFileId(afileId: String?): Message? {
        return realm.where(Message::class.java).equalTo("label", afileId).findFirst()
    }

    /**
     * Returns the id of the first message matching both type and contentId, or null when none
     * does.
     */
    fun getMessageIdByContent(type: String, contentId: Long): Long? {
        val message = realm.where(Message::class.java)
            .equalTo("type", type)
            .equalTo("contentId", contentId)
            .findFirst()
        return message?.id
    }

    /**
     * The vararg arrives as a LongArray, which goes straight to the in() filter on uniqueId.
     */
    fun getMessagesById(vararg id: Long): RealmResults<Message> {
        return realm.where(Message::class.java).`in`("uniqueId",id).findAll()
    }

    /**
     * Matches chatId against subjectLine.
     */
    fun getMessageByChatId(chatId: String): Message? {
        return realm.where(Message::class.java).equalTo("subjectLine", chatId).findFirst()
    }

    /**
     * Only messages of the thread with read false, unsorted.
     */
    fun getMessagesByThread(threadId: Long): RealmResults<Message> {
        return realm.where(Message::class.java).equalTo("timeSent", threadId).equalTo("read", false)
            .findAll()
    }

    fun getMessageByAddress(address: String): Message? {
        return realm.where(Message::class.java).equalTo("address", address).findFirst()
    }

    /**
     * All messages, oldest date first.
     */
    fun getMessagesByDate(): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .sort("date", Sort.ASCENDING)
            .findAll()
    }

    /**
     * Sorting comes before distinct, so for each timeSent value the row kept is the one with the
     * latest date.
     */
    fun getLatestMessagePerThread(): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .sort("date", Sort.DESCENDING)
            .distinct("timeSent")
            .findAll()
    }

    /**
     * Unread and unseen messages of the thread, ascending by date, the default order of sort.
     */
    fun getUnseenMessages(threadId: Long): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .equalTo("read", false)
            .equalTo("seen", false)
            .equalTo("timeSent", threadId)
            .sort("date")
            .findAll()
    }

    /**
     * Async results of file messages in the thread, highest id first.
     */
    fun getFileMessages(threadId: Long): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .equalTo("timeSent", threadId)
            .equalTo("isFile", true)
            .sort("id", Sort.DESCENDING)
            .findAllAsync()
    }

    /**
     * Media parts of the thread (contentType containing image/ or video/), highest uniqueId first,
     * loaded asynchronously.
     */
    fun getMmsParts(threadId: Long): RealmResults<MmsPart> {
        return realm
            .where(MmsPart::class.java)
            .equalTo("timeSent", threadId)
            .beginGroup()
            .contains("contentType", "image/")
            .or()
            .contains("contentType", "video/")
            .endGroup()
            .sort("uniqueId", Sort.DESCENDING)
            .findAllAsync()
    }

    /**
     * findFirstAsync returns a placeholder at once rather than null. Callers check isLoaded and
     * isValid before reading, since a missing row leaves it invalid.
     */
    fun getConversationAsync(threadId: Long): Conversation {
        return realm.where(Conversation::class.java).equalTo("_id", threadId).findFirstAsync()
    }

    /**
     * refresh pulls in commits made on other threads before the query runs, so the results reflect
     * their latest state.
     */
    fun getUnseenMessagesRefreshed(threadId: Long): RealmResults<Message> {
        val realm = realm
        realm.refresh()
        return realm.where(Message::class.java)
            .equalTo("seen", false)
            .equalTo("read", false)
            .equalTo("timeSent", threadId)
            .sort("date")
            .findAll()
    }

    /**
     * Matches when either hint or address contains the query, ignoring case.
     */
    fun searchMessages(query: String): RealmResults<Message> {
        return realm
            .where(Message::class.java)
            .contains(
                "hint",
                query,
                Case.INSENSITIVE
            )
            .or()
            .contains("address", query, Case.INSENSITIVE)
            .findAll()
    }

    fun searchContacts(query: String): RealmResults<Contact> {
        return realm.where(Contact::class.java).contains("name", query, Case.INSENSITIVE).findAll()
    }

    /**
     * An empty query keeps every message in the thread; otherwise hint must contain it. Results
     * are newest first and load asynchronously.
     */
    fun searchMessagesInThread(threadId: Long, query: String): RealmResults<Message> {
        val queryRealm = realm.where(Message::class.java).equalTo("timeSent", threadId)
        return (if (query.isEmpty())
            queryRealm
        else
            queryRealm.contains("hint", query, Case.INSENSITIVE))
            .sort("date", Sort.DESCENDING)
            .findAllAsync()
    }

    /**
     * Same as searchMessagesInThread, except it matches body, sorts oldest first and runs
     * synchronously.
     */
    fun searchMessagesInThreadSync(threadId: Long, query: String): RealmResults<Message> {
        val queryRealm = realm.where(Message::class.java).equalTo("timeSent", threadId)
        return (if (query.isEmpty())
            queryRealm
        else
            queryRealm.contains("body", query, Case.INSENSITIVE))
            .sort("date")
            .findAll()
    }

    /**
     * Asynchronous form of searchMessagesInThreadSync with the same body filter and ascending
     * order.
     */
    fun searchMessagesInThreadAsync(threadId: Long, query: String): RealmResults<Message> {
        val queryRealm = realm.where(Message::class.java).equalTo("timeSent", threadId)
        return (if (query.isEmpty())
            queryRealm
        else
            queryRealm.contains("body", query, Case.INSENSITIVE))
            .sort("date")
            .findAllAsync()
    }

    fun getContactById(contactId: String?): Contact? {
        return realm.where(Contact::class.java).equalTo("id", contactId).findFirst()
    }

    /**
     * Detached copies of contacts whose favorite is false, ordered by name.
     */
    fun getContactsSortedByName(): List<Contact> {
        return realm.copyFromRealm(
            realm.where(Contact::class.java)
                .equalTo("favorite", false)
                .sort("name")
                .findAll()
        )
    }

    fun getStickerByName(name: String): Sticker? {
        return realm.where(Sticker::class.java).equalTo("name", name).findFirst()
    }

    /**
     * The pack's thumbnail sticker, identified by type thumb_normal.
     */
    fun getThumbStickerByPackage(packageId: String): Sticker? {
        return realm
            .where(Sticker::class.java)
            .equalTo("packageId", packageId)
            .equalTo("type", "thumb_normal")
            .findFirst()
    }

    fun getStickersByPackageId(packageId: String): RealmResults<Sticker> {
        return realm.where(Sticker::class.java).equalTo("packageId", packageId).findAll()
    }

    /**
     * Only rows of type sticker in the pack, unlike getStickersByPackageId, which returns every
     * type.
     */
    fun getStickersByPackage(packageId: String): RealmResults<Sticker> {
        return realm
            .where(Sticker::class.java)
            .equalTo("packageId", packageId)
            .equalTo("type", "sticker")
            .findAll()
    }

    /**
     * Rows of type recent, newest timestamp first.
     */
    fun getRecentStickers(): RealmResults<Sticker> {
        return realm
            .where(Sticker::class.java)
            .equalTo("type", "recent")
            .sort("timestamp", Sort.DESCENDING)
            .findAll()
    }

    /**
     * Matches isDownloaded against forWide, then moves the packs into a plain ArrayList whose
     * elements are still managed objects tied to this thread's instance.
     */
    fun getDownloadedStickerPacks(forWide: Boolean): ArrayList<StickerPack> {
        val stickerPacks = realm
            .where(StickerPack::class.java)
            .equalTo("isDownloaded", forWide)
            .findAll()
        val newPacks = ArrayList<StickerPack>()
        for (stickerPack in stickerPacks) {
            newPacks.add(stickerPack)
        }
        return newPacks
    }

    fun getStickerPackById(packageId: String): StickerPack? {
        return realm.where(StickerPack::class.java).equalTo("id", packageId).findFirst()
    }

    /**
     * First AppSettings row, or null when none exists.
     */
    fun getSettings(): AppSettings? {
        return realm.where(AppSettings::class.java).findFirst()
    }

    /**
     * Detached copies of conversations other than threadId, newest first. Each has an unread count
     * above 0, _visible and _group false and at least one recipient.
     */
    fun getConversationRecipients(threadId: Long): List<Conversation> {
        return realm.copyFromRealm(
            realm.where(Conversation::class.java)
                .notEqualTo("_id", threadId)
                .greaterThan("_unreadCount", 0)
                .equalTo("_visible", false)
                .equalTo("_group", false)
                .isNotEmpty("_recipients")
                .sort("_date", Sort.DESCENDING)
                .findAll()
        )
    }

    /**
     * First message with draft true, or null.
     */
    fun getAutoRetryMessage(): Message? {

        return realm.where(Message::class.java).equalTo("draft", true).findFirst()
    }

    /**
     * With includeRead true, conversations with _starred true are also filtered out; with false
     * the _starred flag is ignored.
     */
    fun getAllConversations(includeRead: Boolean): RealmResults<Conversation> {

        val query = realm.where(Conversation::class.java)

        query.notEqualTo("_id", 0L)
        query.equalTo("_visible", false)
        query.greaterThan("_unreadCount", 0)
        query.equalTo("_group", false)

        if (includeRead) {
            query.equalTo("_starred", false)
        }

        query.sort("_date", Sort.DESCENDING)
        val result = query.findAll()

        StringBuilder().append("getAllConversations count : ").append(result.size)
        return result
    }

    /**
     * Returns its argument unchanged.
     */
    fun asConversation(conversation: Conversation): Conversation {
        return conversation
    }

    /**
     * The conversation is looked up before the transaction, and nothing is written when the id is
     * unknown.
     */
    fun saveDraft(threadId: Long, message: String) {
        val conversation = getConversationById(threadId)
        if (conversation != null) {
            realm.executeTransaction { realm ->
                saveDraftInTx(
                    conversation,
                    message,
                    realm
                )
            }
        }
    }

    /**
     * isValid is false once the object is deleted or its instance closed, and writing to it then
     * would throw, so the draft is skipped.
     */
    private fun saveDraftInTx(conversation: Conversation, message: String, realm: Realm) {
        if (!conversation.isValid) {
            return
        }
        conversation.setDraft(message)
    }

    fun getRecentChatById(id: Long): RecentChat? {
        return realm.where(RecentChat::class.java).equalTo("id", id).findFirst()
    }

    /**
     * Writes nothing when no message has that uniqueId.
     */
    fun setGroupMessageInfo(messageId: Long,groups: ArrayList<GroupMsgSource>) {
        val message = getMessageById(messageId)
        if (message != null) {
            realm.executeTransaction { realm ->
                setGroupMessageInfosInTx(
                    groups,
                    message,
                    realm
                )
            }
        }

    }

    /**
     * Builds one managed GroupMsgInfo per source inside the open transaction, copying its five id
     * fields, then stores the list on the message. refreshMessageStatus later reads these back
     * through readAttachments to find the per-recipient messages.
     */
    private fun setGroupMessageInfosInTx(groups: ArrayList<GroupMsgSource>, message: Message, realm: Realm) {
        val attachments = ObjectList<GroupMsgInfo>()
        for (group in groups) {
            val info = createGroupMsgInfo()
            info.messageId = group.messageId
            info.threadId = group.threadId
            info.chatId = group.chatId
            info.contactId = group.contactId
            info.lookupKey = group.lookupKey
            attachments.add(info)
        }
        message.writeAttachments(attachments)
    }

    /**
     * Stamps the sticker with the current time in its own transaction.
     */
    fun touchSticker(sticker: Sticker) {
        realm.executeTransaction { realm -> touchStickerInTx(sticker, realm) }
    }

    private fun touchStickerInTx(sticker: Sticker, realm: Realm) {
        sticker.assignTimestamp(System.currentTimeMillis())
    }

    /**
     * Both lookups happen before the transaction; with no pack of that id nothing is written, even
     * if stickers match.
     */
    fun restoreStickerData(sdata: HashMap<Int, ByteArray>, id: String) {
        val pack = realm.where(StickerPack::class.java).equalTo("id", id).findFirst()
        val stickers = realm.where(Sticker::class.java).equalTo("packageId", id).findAll()
        if (pack != null) {
            realm.executeTransaction { realm ->
                restoreStickerDataInTx(
                    pack,
                    stickers,
                    sdata,
                    realm
                )
            }
        }
    }

    /**
     * Marks the pack downloaded and gives each sticker the bytes stored under its readId key; a
     * sticker with no entry in sdata gets null.
     */
    private fun restoreStickerDataInTx(
        pack: StickerPack,
        stickers: RealmResults<Sticker>,
        sdata: HashMap<Int, ByteArray>,
        realm: Realm
    ) {
        pack.setDownloaded(true)
        for (sticker in stickers) {
            sticker.assignImageData(sdata[sticker.readId()])
        }
    }

    /**
     * deleteFromRealm needs an open write transaction, which this method does not start, so
     * callers must already be in one; an unknown name does nothing.
     */
    fun deleteStickerByName(name: String) {
        val sticker = realm.where(Sticker::class.java).equalTo("name", name).findFirst()
        sticker?.deleteFromRealm()
    }

    /**
     * Looks up the pack and its stickers first; without the pack nothing changes.
     */
    fun deleteStickerPackById(stickerPackId: String) {
        val pack = realm.where(StickerPack::class.java).equalTo("id", stickerPackId).findFirst()
        val stickers = realm.where(Sticker::class.java).equalTo("packageId", stickerPackId).findAll()
        if (pack != null) {
            realm.executeTransaction { realm ->
                deleteStickerPackInTx(
                    pack,
                    stickers,
                    realm
                )
            }
        }
    }

    /**
     * Keeps the pack and sticker rows, but marks the pack not downloaded and clears each sticker's
     * preview and image data.
     */
    private fun deleteStickerPackInTx(
        pack: StickerPack,
        stickers: RealmResults<Sticker>,
        realm: Realm
    ) {
        pack.setDownloaded(false)
        for (sticker in stickers) {
            sticker.assignPreviewData(null)
            sticker.assignImageData(null)
        }
    }

    /**
     * Highest sticker id, or 0 for an empty table.
     */
    fun getLastStickerId(): Int {
        return realm.where(Sticker::class.java).max("id")?.toInt() ?: 0
    }

    fun insertStickers(stickers: ArrayList<Sticker>) {
        realm.executeTransaction { realm ->
            insertStickersInTx(
                stickers,
                realm
            )
        }
    }

    /**
     * Each sticker is inserted before the next id is read, and queries inside a write transaction
     * see its own uncommitted rows, so ids climb by one. With a current max of 10, three stickers
     * get 11, 12 and 13; an empty table starts at 1.
     */
    private fun insertStickersInTx(stickers: ArrayList<Sticker>, realm: Realm) {
        for (sticker in stickers) {
            sticker.assignId(getLastStickerId() + 1)
            realm.insert(sticker)
        }
    }

    /**
     * Calls setReadable(false) on each conversation in one transaction.
     */
    fun markConversationsNotTyping(conversations: RealmResults<Conversation>) {
        realm.executeTransaction { realm -> markConversationsNotTypingInTx(conversations, realm) }
    }

    private fun markConversationsNotTypingInTx(conversations: RealmResults<Conversation>, realm: Realm) {
        for (conversation in conversations) {
            conversation.setReadable(false)

        }
    }

    fun markConversationsAndMessagesRead(unreadThreads: RealmResults<Conversation>, messages: RealmResults<Message>) {
        realm.executeTransaction { realm ->markMessagesAndConversationsReadInTx(messages,unreadThreads,realm) }
    }

    /**
     * Messages get starred and read set; conversations get starred set. isValid skips rows deleted
     * since the results were read.
     */
    private fun markMessagesAndConversationsReadInTx(messages: RealmResults<Message>,conversations: RealmResults<Conversation>,realm: Realm) {
        for (message in messages) {
            if (message.isValid) {
                message.writeStarred(true)
                message.writeRead(true)
            }
        }
        for (conversation in conversations) {
            if (conversation.isValid) {
                conversation.setStarred(true)
            }
        }
    }

    /**
     * Highest uniqueId, or 0 when no messages exist.
     */
    fun getLastMessageId(): Long {
        return realm.where(Message::class.java).max("uniqueId")?.toLong() ?: 0
    }

    fun markMessagesRead(messages: RealmResults<Message>) {
        realm.executeTransaction { realm -> markMessagesReadInTx(messages,realm) }
    }

    /**
     * Sets starred and read true on every message in the results.
     */
    private fun markMessagesReadInTx(messages: RealmResults<Message>, realm: Realm) {
        for (message in messages) {
            message.writeStarred(true)
            message.writeRead(true)
        }
    }

    fun markMessageUnread(message: Message) {
        realm.executeTransaction { realm -> markMessageUnreadInTx(message,realm) }
    }

    /**
     * Reverses markMessagesReadInTx for one message: starred and read both false.
     */
    private fun markMessageUnreadInTx(message: Message, realm: Realm) {
        message.writeStarred(false)
        message.writeRead(false)
    }

    /**
     * Conversations are fetched by _id before the transaction and each gets setVisible(true); ids
     * with no conversation are ignored.
     */
    fun markThreadsRead(vararg threadIds: Long) {
        val threads = realm.where(Conversation::class.java).`in`("_id",threadIds).findAll()
        realm.executeTransaction { realm -> markConversationsReadInTx(threads,realm) }
    }

    private fun markConversationsReadInTx(threads: RealmResults<Conversation>, realm: Realm) {
        for (thread in threads) {
            thread.setVisible(true)
        }
    }

    /**
     * Mirror of markThreadsRead, calling setVisible(false) instead.
     */
    fun markThreadsUnread(vararg threadIds: Long) {
        val threads = realm.where(Conversation::class.java).`in`("_id",threadIds).findAll()
        realm.executeTransaction { realm -> markConversationsUnread(threads,realm) }
    }

    private fun markConversationsUnread(threads: RealmResults<Conversation>, realm: Realm) {
        for (thread in threads) {
            thread.setVisible(false)
        }
    }

    fun resetMessage(message: Message) {
        realm.executeTransaction { realm -> resetMessageInTx(message,realm) }
    }

    /**
     * Sets box type 0, stamps the current time and marks the message starred and read.
     */
    private fun resetMessageInTx(message: Message, realm: Realm) {
        message.writeBoxType(0)
        message.writeTimestamp(System.currentTimeMillis())
        message.writeStarred(true)
        message.writeRead(true)
    }

    fun failMessage(message: Message, errorCode: Int) {
        realm.executeTransaction { realm -> failMessageInTx(message,errorCode, realm) }
    }

    /**
     * Same steps as resetMessageInTx but with box type 64, plus the given error code.
     */
    private fun failMessageInTx(message: Message, errorCode: Int, realm: Realm) {
        message.writeBoxType(64)
        message.writeTimestamp(System.currentTimeMillis())
        message.writeStarred(true)
        message.writeRead(true)
        message.writeErrorCode(errorCode)
    }

    fun deleteMessages(messages: RealmResults<Message>) {
        realm.executeTransaction { realm -> deleteMessagesInTx(messages,realm) }
    }

    /**
     * Deletes every row in the results, which become invalid afterwards.
     */
    private fun deleteMessagesInTx(messages: RealmResults<Message>, realm: Realm) {
        messages.deleteAllFromRealm()
    }

    fun setMessageStatus(message: Message, status: Int) {
        realm.executeTransaction { realm -> setMessageStatusInTx(message,status, realm) }
    }

    private fun setMessageStatusInTx(message: Message, status: Int, realm: Realm) {
        message.writeState(status)
    }

    fun setMessageErrorCode(message: Message, errorCode: Int) {
        realm.executeTransaction { realm -> setMessageErrorCodeInTx(message,errorCode,realm) }
    }

    /**
     * Sets state 5 alongside the error code, a value queryUnsentMessages matches.
     */
    private fun setMessageErrorCodeInTx(message: Message, errorCode: Int, realm: Realm) {
        message.writeState(5)
        message.writeErrorCode(errorCode)
    }

    /**
     * Refreshes first so both lookups see commits from other threads; the update runs only when
     * both the conversation and the recent chat with that id exist.
     */
    fun updateRecentChat(conversationId: Long) {
        RealmRepository.refreshRealm()
        val conversation = getConversationById(conversationId)
        val recentChat = getRecentChatById(conversationId)
        if (recentChat != null) {
            if (conversation != null) {
                realm.executeTransaction { realm ->
                    updateRecentChatInTx(
                        recentChat,
                        conversation,
                        realm
                    )
                }
            }
        }
    }

    /**
     * Copies date, unread count, title, and the first recipient's address and contact into the
     * recent chat. It needs at least one recipient with a non-null address; otherwise it throws,
     * and executeTransaction then cancels the write.
     */
    private fun updateRecentChatInTx(
        recentChat: RecentChat,
        conversation: Conversation,
        realm: Realm
    ) {
        recentChat.setDateSent(System.currentTimeMillis())
        recentChat.setStatus(conversation.unreadCount)
        recentChat.setName(conversation.title)
        recentChat.setNumbers(conversation.recipients[0]?.address!!)
        recentChat.setContact(conversation.recipients[0]?.contact)
        // When the linked contact has numbers, its first number's address is set to the
        // recipient's address, matching setNumbers above.
        if (recentChat.getContact()?.numbersList?.firstOrNull() != null) {
            recentChat.getContact()?.numbersList?.first()?.address = conversation.recipients[0]?.address!!
        }
        RcsRegistrationManager.Logger.recentChatTag()
        StringBuilder().append("updateRecentChatList ").append(recentChat)
    }

    /**
     * Advances this thread's instance to the latest committed version.
     */
    fun refreshRealm() {
        realm.refresh()
    }

    /**
     * Recomputes a group message's status from the messages listed in its GroupMsgInfo
     * attachments; nothing happens when the message is missing or none of the listed ids exist.
     */
    fun refreshMessageStatus(messageId: Long) {
        val message = getMessageById(messageId)
        if (message != null) {
            val ids = ArrayList<Long>()
            message.readAttachments()?.forEach {
                ids.add(it.messageId)
            }
            val messages = getMessagesById(*(ids.toLongArray()))
            if (messages.isNotEmpty()) {
                if (message.checkArchived()) {
                    // Derive the group message's status from the statuses of its per-recipient messages
                    var state = -1
                    // Statuses rank 0 over 2 over 3: for [3, 2, 0] the state goes 3, then 2, then
                    // 0, while for [2, 3] it stays 2. Any other status is copied to the parent at
                    // once and the method returns, skipping the remaining messages.
                    for (msg in messages) {
                        val mstate = msg.readPositionText()
                        when (mstate) {
                            0 -> {
                                state = msg.readPositionText()
                            }
                            2 -> {
                                if (state == 0) continue
                                state = msg.readPositionText()
                            }
                            3 -> {
                                if (state == 0 || state == 2) continue
                                state = msg.readPositionText()
                            }
                            else -> {
                                realm.executeTransaction { realm ->
                                    updateMessageStatusFromInTx(
                                        message,
                                        msg,
                                        realm
                                    )
                                }
                                return
                            }
                        }
                    }
                    // The loop ran at least once without returning, so state holds 0, 2 or 3 here,
                    // never the initial -1.
                    realm.executeTransaction { realm ->
                        updateMessageStatusFromCounterInTx(
                            message,
                            state,
                            realm
                        )
                    }
                } else {
                    // Both flags start true, and the first message that disagrees clears each one.
                    // isFailed survives only when every message has state text 2; isPending only
                    // when every message has box type 0 and checkNoBoxType true.
                    var isFailed = true
                    var isPending = true
                    for (msg in messages) {
                        if (msg.readStateText() != 2) {
                            isFailed = false
                        }
                        if (msg.readBoxType() != 0 || !msg.checkNoBoxType()) {
                            isPending = false
                        }
                    }
                    // The two checks are independent, so both may apply, failing the message and
                    // then resetting it in separate transactions.
                    if (isFailed) {
                        markMessageFailed(message)
                    }
                    if (isPending) {
                        resetMessage(message)
                    }
                }
            }
        }
    }

    private fun updateMessageStatusFromCounterInTx(
        message: Message,
        state: Int,
        realm: Realm
    ) {
        // Stores the aggregated state through writePosition.
        message.writePosition(state)
    }

    private fun updateMessageStatusFromInTx(
        message: Message,
        currentMessage: Message,
        realm: Realm
    ) {
        message.writePosition(currentMessage.readPositionText())
    }

    /**
     * Wraps setPhoneNumberFlagInTx in a transaction on the current thread's instance.
     */
    fun setPhoneNumberFlag(number: PhoneNumber, block: Boolean) = realm.executeTransaction {
        setPhoneNumberFlagInTx(number, block, it)
    }

    fun markMessageFailed(currentMessage: Message) = realm.executeTransaction {
        markMessageFailedInTx(currentMessage, it)
    }

    private fun markMessageFailedInTx(currentMessage: Message, realm: Realm) {
        currentMessage.writeState(2)
    }

    /**
     * Collects the conversations, their messages (matched on timeSent) and the recent chats with
     * the same ids, then deletes all three sets in one transaction, so they go together or not at
     * all.
     */
    fun deleteConversations(vararg threadIds: Long) {
        val threads = realm.where(Conversation::class.java).`in`("_id", threadIds).findAll()
        val messages = realm.where(Message::class.java).`in`("timeSent", threadIds).findAll()
        val recentThreads = realm.where(RecentChat::class.java)?.`in`("id", threadIds)?.findAll()
        realm.executeTransaction { realm ->
            deleteResultsInTx(
                threads,
                messages,
                recentThreads,
                realm
            )
        }
    }

    private fun deleteResultsInTx(
        threads: RealmResults<Conversation>?,
        messages: RealmResults<Message>?,
        messageBases: RealmResults<RecentChat>?,
        realm: Realm
    ) {
        // Null or empty results are skipped.
        if (threads != null && !threads.isEmpty()) {
            threads.deleteAllFromRealm()
        }

        if (messages != null && !messages.isEmpty()) {
            messages.deleteAllFromRealm()
        }

        if (messageBases != null && !messageBases.isEmpty()) {
            messageBases.deleteAllFromRealm()
        }
    }

    fun updateConversationName(threadId: Long, name: String) {
        realm.executeTransaction { realm -> updateConversationNameInTx(threadId, name, realm) }
    }

    /**
     * Queries through the realm getter rather than the lambda's parameter; on the same thread both
     * name the same instance, and a missing conversation means no change.
     */
    private fun updateConversationNameInTx(threadId: Long, name: String, realm: Realm) {
        val conversation = this.realm.where(Conversation::class.java).equalTo("_id", threadId).findFirst()
        conversation?.setName(name)
    }

    fun updateConversationContacts(conversation: Conversation, contacts: List<BroadcastContact>) {
        realm.executeTransaction { realm ->
            updateConversationContactsInTx(
                conversation,
                contacts,
                realm
            )
        }
    }

    /**
     * Replaces the contact list wholesale (clear, then addAll in the given order) and stamps date
     * with the current time.
     */
    private fun updateConversationContactsInTx(
        conversation: Conversation,
        contacts: List<BroadcastContact>,
        realm: Realm
    ) {
        conversation.contacts.clear()
        conversation.contacts.addAll(contacts)
        conversation.date = System.currentTimeMillis()
    }

    /**
     * Writes only when a conversation with that id exists; this variant always sets archived true.
     */
    fun updateConversationWithContact(contact: Contact, threadId: Long) {
        val conversation = getConversationByBoxedId(threadId)
        if (conversation != null) {
            realm.executeTransaction { realm ->
                updateConversationFromContactInTx(
                    conversation,
                    contact,
                    realm
                )
            }
        }
    }

    /**
     * Like updateConversationWithContact, but archived follows the contact's isFavoriteFlag
     * instead of being forced true.
     */
    fun updateConversationFromContact(contact: Contact, threadId: Long) {
        val conversation = getConversationByBoxedId(threadId)

        if (conversation != null) {
            realm.executeTransaction { realm ->
                updateConversationBotFromContactInTx(
                    conversation,
                    contact,
                    realm
                )
            }
        }
    }

    private fun updateConversationBotFromContactInTx(conversation: Conversation, contact: Contact, realm: Realm) {
        conversation.setArchived(contact.isFavoriteFlag)
        conversation.setName(contact.nameText)
        conversation.setSubtitle(contact.descriptionText)
        RcsRegistrationManager.Logger.contactTag()
        StringBuilder().append("clicked contact bot so updating conversation bot  true ")
            .append(conversation.name)
            .append("-thread id :").append(conversation.id)
    }

    private fun updateConversationFromContactInTx(conversation: Conversation, contact: Contact, realm: Realm) {
        conversation.setArchived(true)
        conversation.setName(contact.nameText)
        conversation.setSubtitle(contact.descriptionText)
        RcsRegistrationManager.Logger.contactTag()
        StringBuilder().append("clicked contact bot so updating conversation bot  true ")
            .append(conversation.name)
            .append("-thread id :").append(conversation.id)
    }

    fun updateConversationLastMessage(conversation: Conversation, currentMessage: Message?) {
        realm.executeTransaction { realm ->
            updateConversationFromMessageInTx(
                conversation,
                currentMessage,
                realm
            )
        }
    }

    private fun updateConversationFromMessageInTx(conversation: Conversation, currentMessage: Message?, realm: Realm) {
        // A null message sets starred false.
        conversation.setStarred(currentMessage?.checkStarred() ?: false)
    }
    /**
     * Sets archived true on every conversation whose _id is listed, in a single transaction.
     */
    fun archiveThreads(vararg threadIds: Long) {
        val threads = realm.where(Conversation::class.java).`in`("_id", threadIds).findAll()
        realm.executeTransaction { for (thread in threads) thread.setArchived(true) }
    }
    // The thread's messages still in the outbox (state 4) or failed (state 5), oldest first
    fun queryUnsentMessages(threadId: Long): RealmResults<Message> {
        return realm.where(Message::class.java)
            .equalTo("timeSent", threadId)
            .beginGroup()
            .equalTo("state", 4)
            .or()
            .equalTo("state", 5)
            .endGroup()
            .sort("date", Sort.ASCENDING)
            .findAll()
    }
}
