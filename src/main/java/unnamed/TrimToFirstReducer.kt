/*
 * Keeps at most the first contact; an empty list stays empty.
 */
package unnamed

object TrimToFirstReducer : (List<Contact>) -> List<Contact> {
    override fun invoke(it: List<Contact>): List<Contact> = it.take(1)
}
