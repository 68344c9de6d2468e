package unnamed

import android.telephony.PhoneNumberUtils
import io.reactivex.Flowable

/**
 * UnblockListener — clears the blocked flag on the numbers of each given conversation, the
 * counterpart of MarkBlockedUseCase; BlockedContactsAdapter runs it with the unblocked row's id.
 */
class UnblockListener(
    private val conversationRepo: ConversationApi
) : UseCase<List<Long>>() {

    override fun buildObservable(params: List<Long>): Flowable<*> =
        Flowable.fromIterable(params)
            .doOnNext { threadId ->
                conversationRepo.getConversation(threadId)?.recipients?.forEach { recipient ->
                    recipient.contact?.numbersList
                        ?.filter { PhoneNumberUtils.compare(it.address, recipient.address) }
                        ?.forEach { RealmRepository.setPhoneNumberFlag(it, false) }
                }
            }
}
