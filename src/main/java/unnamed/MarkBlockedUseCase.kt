package unnamed

import android.telephony.PhoneNumberUtils
import io.reactivex.Flowable

/**
 * Blocks the given conversations: each recipient's stored phone number (the contact's number that
 * matches the recipient's address) is flagged blocked.
 */
class MarkBlockedUseCase(
    private val conversationRepo: ConversationApi
) : UseCase<List<Long>>() {

    override fun buildObservable(params: List<Long>): Flowable<*> =
        Flowable.fromIterable(params)
            .doOnNext { threadId ->
                conversationRepo.getConversation(threadId)?.recipients?.forEach { recipient ->
                    recipient.contact?.numbersList
                        ?.filter { PhoneNumberUtils.compare(it.address, recipient.address) }
                        ?.forEach { RealmRepository.setPhoneNumberFlag(it, true) }
                }
            }
}
