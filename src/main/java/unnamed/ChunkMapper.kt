/*
 * Returns the contact list without its first element; an empty list stays empty.
 */
package unnamed

object ChunkMapper : ValueMapper<List<Contact>, List<Contact>> {
    override fun invoke(it: List<Contact>): List<Contact> = it.drop(1)
}
