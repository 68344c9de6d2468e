/*
 * Sends an outgoing chat message on the application executor, either directly or, when its target
 * conversation is hidden, as a broadcast to each contact of that conversation. The broadcast path
 * saves one parent record under a fresh id, then rewrites the same params object and sends it once
 * per contact conversation. Each copy is linked back to the parent id, and the per-copy info is
 * stored under that id. Both paths then unpin and emit the conversation whose id params holds at
 * the end.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.FileMessageUploader
import com.galsavik.messages.util.EventTracker as AnalyticsUtils
import com.galsavik.messages.util.EventTracker2
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class BroadcastMessageController @Inject constructor(
        private val conversationRepo: ConversationApi,
        private val messageRepo: MessageRepository,
        private val analyticsHelper: EventTracker2,
        private val chatStatus: MarkStatusUseCase,
        private val messageIds: IdSequence
) : UseCase<SmsMessage2>() {

    override fun buildObservable(params: SmsMessage2): Flowable<*> {
        return Flowable.just(params)
                .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .map {
                    // readTimeSent is used as the conversation id here and again in the last two
                    // steps of the chain.
                    val conversation = conversationRepo.getConversation(params.readTimeSent())
                    if (conversation != null && conversation.isHidden) {
                        AppConfig.getTag()
                        // broadcastTS identifies the parent record; each copy carries it through
                        // writeDuration, and the collected info is stored under it.
                        val broadcastTS = messageIds.nextId()
                        params.writeScheduled(true)
                        params.id = broadcastTS
                        params.writeTimeSent(conversation.id)
                        params.address = ""
                        params.writePosition(-1)
                        messageRepo.saveOutgoingSms(params)
                        analyticsHelper.trackGroupMessage(conversation.contacts.size.toString(), "Broadcast", AnalyticsUtils.getMessageType(params), "Chat")

                        val msfBroadcastList = ArrayList<GroupMessageInfo>()

                        // A contact with no conversation found by its address is skipped, so it
                        // gets no copy and no info entry.
                        conversation.contacts.forEach {
                            val address = it.address
                            val msgConversation = conversationRepo.getConversationByName(address)
                            if (msgConversation != null) {
                                params.writePosition(-1)
                                params.writeTimeSent(msgConversation.id)
                                params.address = address
                                params.writeDuration(broadcastTS)
                                params.writeSubjectLine(JsonUtils.createSubject())
                                // A file's copy has its own file id too: the stack reports each copy's status by it
                                if (params.checkLocked()) params.writeLabel(JsonUtils.createSubject())

                                // Each copy takes its own id from the sequence after the parent's,
                                // so the info entry and the send use an id distinct from
                                // broadcastTS.
                                params.id = messageIds.nextId()
                                val msfInfo = GroupMessageInfo(params.readSubjectLineText(), it.name, it.id, params.id, params.readTimeSent())
                                AppConfig.getTag()
                                "SendChatMessage broadcast msfInfo $msfInfo"
                                msfBroadcastList.add(msfInfo)

                                messageRepo.sendChatMessage2(params, false)
                                conversationRepo.unpinConversations(msgConversation.id)
                            }
                        }
                        // After the loop, params still holds the last sent copy's conversation id,
                        // or the hidden conversation's id when no contact matched; the unpin and
                        // lookup below use that value.
                        RealmRepository.setGroupMessageInfo(broadcastTS, msfBroadcastList)
                        // The file upload runs once for the whole broadcast, keyed by broadcastTS,
                        // not once per copy.
                        if (params.checkLocked() && !params.hasSentAddress()) {
                            FileMessageUploader.uploadFile(params, chatStatus, null, JioMessageApplication.appContext, broadcastTS)
                        }

                    } else {
                        // The second argument to sendChatMessage2 is true only when chat is
                        // enabled and not restricted.
                        if (AppConfig.isChatEnabled() && !AppConfig.isChatRestricted()) {
                            messageRepo.sendChatMessage2(params, true)
                        } else {
                            messageRepo.sendChatMessage2(params, false)
                        }
                    }
                    Unit
                }
                .doOnNext {
                    conversationRepo.unpinConversations(params.readTimeSent())
                }
                .mapNotNull {
                    conversationRepo.getConversationById(params.readTimeSent())
                }

    }
}
