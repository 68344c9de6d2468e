/*
 * A Realm-stored phone address, keyed by id, with an optional linked contact and a label, blocked
 * flag and timestamp.
 */
package unnamed

import android.telephony.PhoneNumberUtils
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Locale

open class ConversationAddress(
	@PrimaryKey
	open var id: Long = 0,
	open var address: String = "",
	open var contactInfo: Contact? = null,
	open var label: String? = null,
	open var blocked: Boolean = false,
	open var timestamp: Long = 0
) : RealmObject() {

	var contact: Contact?
		get() = contactInfo
		set(value) { contactInfo = value }

	fun setTimestampValue(value: Long) { timestamp = value }

	/**
	 * Uses the contact name if it is not blank, otherwise the number formatted for the default
	 * locale's country, and the raw address when formatting returns null.
	 */
	val displayName: String
		get() = contactInfo?.nameText?.takeIf { it.isNotBlank() } ?: PhoneNumberUtils.formatNumber(address, Locale.getDefault().country) ?: address
}
