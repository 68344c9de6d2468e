package unnamed

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.ContactsContract
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * ContactsObserverRepo — once the user is offered to add an address as a new contact, watches the
 * contacts provider until a contact with that number exists, then syncs the contacts once.
 */
class ContactsObserverRepo(
    private val context: Context,
    private val syncManager: SyncManager
) : AdLoaderFactory {

    override fun createAdLoader(adspotId: String): AdLoader<*> {
        val lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(adspotId))
        return Observable.create<Unit> { emitter ->
            val observer = object : ContentObserver(null) {
                override fun onChange(selfChange: Boolean) {
                    emitter.onNext(Unit)
                }
            }
            context.contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer)
            emitter.setCancellable { context.contentResolver.unregisterContentObserver(observer) }
        }
            .observeOn(Schedulers.io())
            .filter {
                context.contentResolver.query(lookupUri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                    ?.use { it.count > 0 } == true
            }
            .take(1)
            .doOnNext { syncManager.syncContacts() }
    }
}
