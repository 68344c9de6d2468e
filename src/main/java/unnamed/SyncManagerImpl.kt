package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.telephony.PhoneNumberUtils
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.OtpUpdateWorker
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm

/**
 * SyncManagerImpl — copies the phone's conversations (with their recipients' addresses and
 * contacts), SMS messages and contacts into the app's database, then has the conversation store
 * work out each synced conversation from its messages. Only what is newer than the last sync is
 * read; syncProgress reports each message read and, at the end, the organiser's tab counts.
 */
class SyncManagerImpl(
    private val contentResolver: ContentResolver,
    private val conversationRepo: ConversationApi,
    private val conversationCursor: ConversationCursorProvider,
    private val messageCursor: MessageCursorSource,
    private val addressQuery: CursorQuery,
    private val contactCursor: ContactCursorProvider,
    private val idSequence: IdSequence,
    private val prefs: AppPrefs,
    private val rxPrefs: RxSharedPreferences
) : SyncManager {

    override val syncProgress: BehaviorSubject<SyncManager.SyncStatus> =
        BehaviorSubject.createDefault(SyncManager.SyncStatus.Idle)

    override fun sync() {
        val lastSync = prefs.lastSync.get()
        syncProgress.onNext(SyncManager.SyncStatus.Syncing(0, 0, 0, 0, 0))

        val conversations = ArrayList<Conversation>()
        conversationCursor.getConversationsCursor(lastSync)?.use { cursor ->
            while (cursor.moveToNext()) {
                val conversation = conversationCursor.convert(cursor)
                // Each recipient id of the thread is resolved to its address through the
                // canonical-addresses table.
                conversation.recipients.forEach { recipient ->
                    addressQuery.queryById(recipient.id)?.use { addressCursor ->
                        if (addressCursor.moveToFirst()) {
                            recipient.address = addressQuery.mapFromCursor(addressCursor).address
                        }
                    }
                }
                conversations.add(conversation)
            }
        }

        val messages = ArrayList<SmsMessage2>()
        var max = 0
        messageCursor.getCursorAt(lastSync).use { cursor ->
            max = cursor.count
            val columns = MessageCursorSource.MessageColumns(cursor)
            while (cursor.moveToNext()) {
                messages.add(messageCursor.convert(Pair2(cursor, columns)))
                syncProgress.onNext(SyncManager.SyncStatus.Syncing(cursor.position + 1, max, 0, 0, 0))
            }
        }

        val contacts = readContacts()
        RealmRepository.realm.executeTransaction { realm ->
            val stored = store(realm, contacts)
            conversations.forEach { conversation ->
                // Each recipient is linked to the stored contact having its number.
                conversation.recipients.forEach { recipient ->
                    recipient.contact = stored.firstOrNull { contact ->
                        contact.numbers.any { PhoneNumberUtils.compare(it.address, recipient.address) }
                    }
                }
                realm.insertOrUpdate(conversation)
            }
            realm.insert(messages)
        }
        // The synced messages get their OTP fields before the organiser counts the OTPs.
        OtpUpdateWorker.updateOtp(JioMessageApplication.appContext, messages.map { it.getId() }.toLongArray())
        conversationRepo.unpinConversations(*conversations.map { it.id }.toLongArray())
        prefs.lastSync.set(System.currentTimeMillis())

        val threadIds = RealmRepository.getConversations().map { it.id }
        syncProgress.onNext(SyncManager.SyncStatus.Completed(
            max,
            RealmRepository.getPersonConversations().size,
            RealmRepository.getOtherConversations().size,
            RealmRepository.getOtpMessages(threadIds).size
        ))
    }

    override fun syncContacts() {
        val contacts = readContacts()
        RealmRepository.realm.executeTransaction { realm -> store(realm, contacts) }
    }

    /**
     * Stores each contact once, by its lookup key: a stored one takes the name read and the numbers it lacks
     * (what links to it stays linked, its numbers keep what is known of them), a new one is added. Returns
     * the stored contacts.
     */
    private fun store(realm: Realm, contacts: List<Contact>): List<Contact> = contacts.map { contact ->
        realm.where(Contact::class.java).equalTo("lookupKey", contact.lookupKey).findFirst()?.apply {
            name = contact.name
            contact.numbers.filter { read -> numbers.none { it.address == read.address } }.forEach { numbers.add(realm.copyToRealm(it)) }
        } ?: realm.copyToRealm(contact)
    }

    /**
     * One Contact per lookup key, holding the numbers of all its rows.
     */
    private fun readContacts(): List<Contact> {
        val byKey = LinkedHashMap<String, Contact>()
        contactCursor.getContactsCursor()?.use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                val row = contactCursor.convert(cursor)
                val contact = byKey[row.lookupKey]
                if (contact == null) {
                    byKey[row.lookupKey] = row
                } else {
                    row.numbers.filter { !contact.numbers.contains(it) }.forEach { contact.numbers.add(it) }
                }
            }
        }
        return byKey.values.toList()
    }
}
