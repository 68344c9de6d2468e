/*
 * Handles one received chat message on the app executor, and nothing runs until the returned
 * Observable is subscribed. The map step stores the message, records one analytics event and
 * passes the stored message downstream. doOnNext then looks up the conversation keyed by that
 * message's readTimeSent value, shows a notification and posts a UI event for hidden messages.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import javax.inject.Inject

class ReceiveSmsUseCase @Inject constructor(
    private val conversationRepo: ConversationApi,
    private val messageRepo: MessageRepository,
    private val analyticsHelper: EventTracker2,
    private val notificationManager: NotificationManager2
) : UseCase<SmsMessage2>() {

    override fun buildObservable2(params: SmsMessage2): Observable<*> =
        Observable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .map {
                RcsRegistrationManager.ensureInitialized()
                StringBuilder().append("ChatReceiveSms : ").append(params.readHintText())
                // The stored message returned by the repository, not the incoming params, flows on
                // to doOnNext.
                messageRepo.insertReceivedChat(params).also {
                    // Hidden messages record a banner event with address, group and thread key,
                    // each defaulting to an empty string. All other messages record an attachment
                    // action with their message type.
                    when {
                        it.checkHidden() -> {
                            analyticsHelper.trackBannerEvent(
                                "" + it.readSubjectLineText(),
                                EventTracker.MessageStatus.Received.name,
                                it.address ?: "",
                                it.readGroup() ?: "",
                                it.readThreadKey() ?: ""
                            )
                        }
                        else -> {
                            analyticsHelper.trackAttachmentAction(
                                "" + it.readSubjectLineText(),
                                EventTracker.MessageStatus.Received.name,
                                EventTracker.getMessageType(it)
                            )
                        }
                    }
                }
            }
            .doOnNext {
                // The conversation is looked up by readTimeSent(), the same key used for unpinning
                // and for the notification.
                val conversationExist = conversationRepo.getConversationById(it.readTimeSent())
                if(conversationExist!=null) {
                    RcsRegistrationManager.ensureInitialized()
                    StringBuilder().append("ChatReceiveSms : updating the conv ").append(conversationExist.id)
                    // An existing conversation has its pinned state cleared for that key.
                    conversationRepo.unpinConversations(it.readTimeSent())
                }else {
                    RcsRegistrationManager.ensureInitialized()
                    if(conversationRepo.getConversationById(it.readTimeSent()) == null) {
                        RcsRegistrationManager.ensureInitialized()
                    }
                    // When no conversation is found, one is looked up by address; a null address
                    // throws here and ends the stream with an error.
                    conversationRepo.getConversationByName(it.address!!)
                }

                // Runs for every received message, whether or not the conversation already
                // existed.
                notificationManager.showNotification(it.readTimeSent())
                if (it.checkHidden()) {
                    try {
                        // Only hidden messages post this event, and any exception is printed and
                        // swallowed so that the stream still emits.
                        EventBus.post(VHUIEvents())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

}
