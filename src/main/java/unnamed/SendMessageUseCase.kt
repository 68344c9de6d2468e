/*
 * Sends one outgoing message on a scheduler backed by the application executor, then makes two
 * more repository calls for the same thread id. A hidden conversation is handled as a broadcast. A
 * summary message is stored locally, the body is sent to each member's own conversation, and the
 * results for each member are linked back to the summary. Any other conversation, including a
 * missing one, gets a single sendNewMessage call with 0L as the unique id.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import com.galsavik.messages.util.EventTracker as TelephonyUtils

class SendMessageUseCase(
    private val conversationRepo: ConversationApi,
    private val messageRepo: MessageRepository,
    private val analyticsHelper: EventTracker2,
    private val messageIds: IdSequence

) : UseCase<SendMessageUseCase.Params>() {

    data class Params(val subId: Int,
                      val threadId: Long,
                      val addresses: List<String>,
                      val body: String,
                      val attachments: List<Attachment2> = listOf(),
                      val delay: Int = 0)

    /**
     * The source emits one Unit. If addresses is empty, the filter drops it, none of the three
     * steps run, and the Flowable completes with no items. The steps run in order, and an
     * exception in one step stops the steps after it.
     */
    override fun buildObservable2(params: Params): io.reactivex.Flowable<Unit> {
        return io.reactivex.Flowable.just(Unit)
            .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
            .filter { params.addresses.isNotEmpty() }
            .doOnNext { sendMessage(params, it) }
            .doOnNext { clearDraft(params, it) }
            .doOnNext { refreshConversation(params, it) }

    }

    private fun sendMessage(params: Params, unit: Unit) {
        val conv = conversationRepo.getConversation(params.threadId)
        RcsRegistrationManager.getInstance()
        "SendMessage conversationRepo ${conv?.id}"
        // A null conversation falls through to the plain send below.
        if (conv != null && conv.isHidden) {
            RcsRegistrationManager.getInstance()
            val conMsgUniqueId: Long
            val message = SmsMessage2()
            message.writeTimeSent(params.threadId)
            message.address = ""
            message.writeHintText(params.body)
            message.date = System.currentTimeMillis()
            message.writeSimSlot(params.subId)
            message.writeScheduled(true)
            // This id becomes conMsgUniqueId. It is passed to every member's send and used to
            // store the GroupMessageInfo list, so both point back to this summary message.
            message.id = messageIds.nextId()
            message.writeState(4)
            message.writeKey("sms")
            message.writeStarred(true)
            message.writeRead(true)
            // save data
            RealmRepository.instance.upsertObject(message)
            conMsgUniqueId = message.id

            // Tracked once, before any member is sent, with the member count given as a string.
            analyticsHelper.trackGroupMessage("" + conv.contacts.size, "Broadcast", TelephonyUtils.ContentType.Text.name, "Sms")
            val groupInfoList = ArrayList<GroupMessageInfo>()
            for (members in conv.contacts) {
                val address = members.address
                val bCon = conversationRepo.getConversationByName(address)
                RcsRegistrationManager.getInstance()
                "SendMessage bCon conv ${bCon?.id} add $address"
                // A member with no conversation of its own is skipped: nothing is sent, nothing is
                // unpinned, and no entry is added. A null result from sendNewMessage still unpins
                // but adds no entry.
                if (bCon != null) {
                    val groupInfo = messageRepo.sendNewMessage(params.subId, bCon.id, listOf(address), params.body, params.attachments, params.delay, conMsgUniqueId)
                    conversationRepo.unpinConversations(bCon.id)
                    if (groupInfo != null)
                        groupInfoList.add(GroupMessageInfo(groupInfo.readSubjectLineText(), members.name, members.id, groupInfo.id, bCon.id))
                }
            }
            // This runs once after the loop. The list holds only the members with a non-null send
            // result and can be empty.
            RealmRepository.instance.setGroupMessageInfo(conMsgUniqueId, groupInfoList)
        } else {
            // 0L takes the place of conMsgUniqueId because no summary message exists on this path.
            messageRepo.sendNewMessage(params.subId,
                params.threadId,
                params.addresses,
                params.body,
                params.attachments,
                params.delay, 0L)
        }
    }

    private fun clearDraft(params: Params, unit: Unit) {
        conversationRepo.getConversationById(params.threadId)
    }

    private fun refreshConversation(params: Params, unit: Unit) {
        conversationRepo.unpinConversations(params.threadId)
    }

}
