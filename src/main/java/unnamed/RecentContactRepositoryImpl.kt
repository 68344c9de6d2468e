package unnamed

import javax.inject.Inject

/**
 * Reads and records recent chats in RealmRepository. Each recent chat becomes a row of count 1,
 * which the picker's adapter shows by its chat's contact; the newest comes first.
 */
class RecentContactRepositoryImpl @Inject constructor() : RecentContactRepository {
    override fun getRecentContacts(): List<StateHolder> =
        RealmRepository.getRecentChats().map { chat ->
            StateHolder().apply {
                count = 1
                callback = chat
            }
        }.toMutableList()

    override fun recordRecentContact(threadId: Long) {
        RealmRepository.updateRecentChat(threadId)
    }
}
