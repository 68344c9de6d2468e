package unnamed

import android.net.Uri

/**
 * Supplies conversation contacts and resolves a string to a Uri, each wrapped in the returned
 * types.
 */
interface ConversationSource {

    fun getConversations(): io.reactivex.Flowable<List<Contact>>

    fun resolveUri(uri: String): io.reactivex.Single<Uri>
}
