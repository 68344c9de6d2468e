/*
 * Ignores the integer and keeps only the contacts whose isFavoriteFlag is set, in their original
 * order.
 */
package unnamed

import io.reactivex.functions.BiFunction

class FilterAttachmentsFunction : BiFunction<Int, List<Contact>, List<Contact>> {
    override fun apply(integer: Int, conversations: List<Contact>): List<Contact> =
        conversations.filter { it.isFavoriteFlag }
}
