/*
 * Validates and normalizes phone numbers and keeps one map, shared through the companion object,
 * from normalized number to an RCS flag. cacheContact normalizes before storing, so the map keys
 * have the same form that normalizeNumber returns. normalizeNumber relies on the strict
 * isValidNumber check to decide whether to trim a number to its last ten digits. createBotContact2
 * builds a favorite Contact for a bot, using the bot id as lookup key, id and bot id, and the
 * nickname as its single number address.
 */
package unnamed

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Patterns
import com.galsavik.messages.model.bot.BotContactInfo
import io.realm.RealmList

class PhoneContactHelper {
    companion object {
        /**
         * Never returns null in practice, because the map is created at declaration.
         */
        fun getCache(): HashMap<String, Boolean>? {
            return validatedCache
        }

        private var validatedCache = hashMapOf<String, Boolean>()


        fun cacheContact(contact: String, isRcsEnabled: Boolean): String {
            val normalizedContactNumber = normalizeNumber(contact)
            // Nothing is stored when normalization yields no characters, for example for input
            // that contains no digits.
            if (!TextUtils.isEmpty(normalizedContactNumber)) {
                getCache()?.put(normalizedContactNumber, isRcsEnabled)
            }
            return normalizedContactNumber
        }

        fun clearCache() {
            getCache()?.clear()
        }

        fun isValidNumber(contactNum: String?, strictCheck: Boolean = true): Boolean {

            val isValid = when {
                TextUtils.isEmpty(contactNum) -> {
                    false
                }
                strictCheck -> {
                    // Strict mode also demands at least 10 characters, so 5551234 fails here even
                    // though it may pass the lenient pattern match.
                    contactNum?.length!! >= 10 && Patterns.PHONE.matcher(contactNum).matches()
                }
                else -> {
                    Patterns.PHONE.matcher(contactNum).matches()
                }

            }
            "Is number valid ( $contactNum, $strictCheck ) - $isValid".verbose()
            return isValid
        }

        fun normalizeNumber(contactNum: String): String {
            try {
                // When the number contains "@botplatform", the input is returned as is, before any digit
                // stripping.
                if (contactNum.contains("@botplatform")) {
                    return contactNum
                }
                // Keeps digits only, so +1 (555) 123-4567 becomes 15551234567.
                var contact = contactNum.replace("[^0-9]".toRegex(), "")
                contact = PhoneNumberUtils.stripSeparators(contact)

                // Numbers that fail strict validation, such as ones under 10 digits, come back as
                // bare digits without trimming.
                if (!isValidNumber(contact)) return contact
                // keep only the last 10 digits of a valid number
                return if (contact.length > 10) {
                    // For example, 15551234567 yields 5551234567.
                    contact.substring(contact.length - 10)
                } else contact
            } catch (e: Exception) {
                // On any exception, the raw input is returned unchanged.
                return contactNum
            }
        }


        fun createBotContact2(botContactInfo: BotContactInfo): Contact {
            "createBotContact()-${botContactInfo.name}".debug()
            val botContact = Contact().apply {
                assignLookupKey(botContactInfo.id)
                assignName(botContactInfo.name)
                nickname = botContactInfo.nickname
                updateDescription(botContactInfo.icon)
                assignId(botContactInfo.id)
                assignNumbers(RealmList<PhoneNumber2>().apply {
                    add(PhoneNumber2().apply {
                        // The bot's only number entry carries its nickname as the address, not a
                        // phone number.
                        address = botContactInfo.nickname
                    })
                })
                assignBotId(botContactInfo.id)
                updateFavorite(true)
            }
            return botContact
        }
    }
}
