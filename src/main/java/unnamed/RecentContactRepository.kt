package unnamed

/**
 * The conversations chatted with most recently, as rows of the contact pickers.
 */
interface RecentContactRepository {
    fun getRecentContacts(): List<StateHolder>

    fun recordRecentContact(threadId: Long)
}
