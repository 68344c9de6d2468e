/*
 * Ignores the integer and returns the contact list as given.
 */
package unnamed

import io.reactivex.functions.BiFunction

class ListPassthrough : BiFunction<Int, List<Contact>, List<Contact>> {
    override fun apply(integer: Int, l: List<Contact>): List<Contact> = l
}
