/*
 * Contract that exposes a stream of contact lists and resolves string URIs.
 */
package unnamed

import android.net.Uri
import io.reactivex.Flowable
import io.reactivex.Single

interface ConversationSource {

    val conversations: Flowable<List<Contact>>

    fun resolveUri(uri: String): Single<Uri>
}
