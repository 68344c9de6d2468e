/*
 * Supplies contacts from Realm as a live stream and resolves a phone number or email address to a
 * contacts-provider contact URI. conversations emits a sorted, detached list each time the async
 * query updates. resolveUri looks up the address through a provider filter URI and builds a
 * contact URI from the first matching row's id.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactRepository(context: Context, prefs: AppPrefs) : ConversationSource {

    private val appContext: Context = context

    override val conversations: Flowable<List<Contact>>
        get() {
            // Only loaded, valid results are copied out of Realm, so the emitted lists can be used
            // on io threads. The subscription runs on the main thread, which has the looper that
            // Realm async queries need.
            return RealmRepository.realm.where(Contact::class.java).sort("name").findAllAsync().asFlowable()
                .filter { it.isLoaded() }
                .filter { it.isValid() }
                .map { RealmRepository.realm.copyFromRealm(it) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
        }

    override fun resolveUri(address: String): Single<Uri> {
            return Flowable.just(address)
                    .map {
                        // Any address containing '@' is looked up as an email; everything else
                        // goes through phone lookup.
                        when {
                            address.contains('@') -> Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(address))
                            else -> Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address))
                        }
                    }
                    .flatMapMaybe { uri -> Maybe.fromCallable<Cursor> {
                        // A failed query is logged and gives a null cursor. The Maybe then
                        // completes empty, and firstOrError fails the Single, as it does when
                        // nothing matches.
                        try {
                            appContext.contentResolver.query(
                                        uri,
                                        arrayOf(BaseColumns._ID),
                                        null, null, null
                        )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } }.flatMap { cursor -> cursor.asFlowable() }
                    .firstOrError()
                    .map { cursor -> cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID)).also { cursor.close() } }
                    .map { id -> Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id) }
    }
}
