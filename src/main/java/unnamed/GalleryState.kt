/*
 * Immutable gallery screen state; navigation shows by default, address and title start empty, and
 * contact and parts start null.
 */
package unnamed

import io.realm.RealmResults

data class GalleryState(
    val navigationVisible: Boolean = true,
    val address: String? = "",
    val isBot: Boolean = false,
    val isBroadcast: Boolean = false,
    val title: String? = "",
    val contact: Contact? = null,
    val parts: RealmResults<SmsMessage2>? = null
)
