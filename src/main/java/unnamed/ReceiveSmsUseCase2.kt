/*
 * Processes one incoming SMS on the application executor. It flags OTP content, stores the
 * message, finds or updates its conversation, refreshes the notification, posts a ReceiveSmsEvent
 * and tracks an analytics event. map copies Params into locals, and doOnNext then does every step
 * in order. Only the event post and the analytics call have their own try; a failure in any
 * earlier step is not caught here.
 */
package unnamed

import android.content.Context
import android.telephony.SmsMessage
import android.text.TextUtils

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import kotlin.math.min

class ReceiveSmsUseCase2(
        private val conversationRepo: ConversationApi,
        private val messageRepo: MessageRepository,
        private val analyticsHelper: EventTracker2,
        private val subscriptionManager: SubscriptionManager2,
        private val notificationManager: NotificationManager2
): UseCase<ReceiveSmsUseCase2.Params>() {

    /**
     * The threadId passed in is overwritten by the value read from the stored message; smsId is
     * used only in analytics.
     */
    class Params(val subId: Int, val body: String, val address: String, val time: Long, val smsId: Long, val threadId: Long, val context: Context) {
        // The SMS receivers hand over the PDUs of one message: the parts' bodies joined, and the
        // sender and time of the first part. The id and thread come from storing it.
        constructor(subId: Int, messages: Array<SmsMessage>, context: Context) : this(
            subId,
            messages.joinToString("") { it.displayMessageBody ?: "" },
            messages[0].displayOriginatingAddress ?: "",
            messages[0].timestampMillis,
            0L,
            0L,
            context
        )
    }

    override fun createObservable(params: ReceiveSmsUseCase2.Params): io.reactivex.Flowable<*> {
        // map returns Unit, so these locals are the only way the values reach doOnNext.
        var subId = 0
        var smsId = 0L
        var body = ""
        var address = ""
        var threadId = 0L
        var time = 0L
        return io.reactivex.Flowable.just(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
                .map {
                    subId = it.subId
                    smsId = it.smsId
                    body = it.body
                    address = it.address
                    threadId = it.threadId
                    time = it.time
                }
                .doOnNext { _ ->
                    var isOtpMessage = false
                    var otpMessage = ""
                    var conciseMsg = ""
                    // The address and body are joined with a space, so detection also sees the
                    // sender; only the body is used for the concise text.
                    isOtpMessage = OtpExtractor.getInstance(params.context).isOtpMessage("$address $body")
                    if(isOtpMessage) {
                        otpMessage = OtpExtractor.getInstance(params.context).findOtp("$address $body")
                        if (!TextUtils.isEmpty(otpMessage)) {
                            conciseMsg = OtpExtractor.getInstance(params.context).getTextAroundOtp(otpMessage, body, 24)
                            info {
                                "TID-${Thread.currentThread().id} UpdateSms---Found conciseOtpMessage=${conciseMsg} and otpmsg = ${otpMessage}"
                            }
                        } else {
                            // A message that looks like an OTP but yields no code is stored as a
                            // plain message, with empty OTP and concise text.
                            isOtpMessage = false
                        }
                    }else{
                        info{"TID-${Thread.currentThread().id} Not an otp message"}
                    }

                    val message = messageRepo.receiveSms(subId, address, body, time, isOtpMessage, otpMessage, conciseMsg)
                    // readTimeSent() supplies the thread id used for the lookup, unpinning and
                    // notification below.
                    threadId = message.readTimeSent()
                    // When getConversation finds nothing, getConversationById is tried, then
                    // getConversationByName(address); an existing conversation is passed to
                    // unpinConversations instead.
                    if (conversationRepo.getConversation(threadId) == null) {
                        info { "TID-${Thread.currentThread().id}: Creating the new conversations" }
                        if (conversationRepo.getConversationById(threadId) == null) {
                            conversationRepo.getConversationByName(address)
                        }
                    } else {
                        info { "TID-${Thread.currentThread().id} Updating conversation" }
                        conversationRepo.unpinConversations(message.readTimeSent())
                    }
                    notificationManager.updateNotification(message.readTimeSent(), otpMessage)
                    info { "TID-${Thread.currentThread().id} Update the notification manager" }
                    try {
                        info{"TID-${Thread.currentThread().id} UpdateSms-published receiveSmsEvent event"}
                        EventPublisher.post(ReceiveSmsEvent(message.checkEncrypted(), !PhoneContactHelper.isValidNumber(
                            message.address
                        )))


                    } catch (e: Exception) {
                        info{"TID-${Thread.currentThread().id} exception on publish receiveSmsEvent $e"}
                    }


                    try {
                        // subId is treated as 1-based and clamped to the last entry, so subId 3
                        // with two subscriptions uses index 1. subId 0, or an empty list, gives
                        // index -1 and throws, and the catch logs it.
                        val sub = subscriptionManager.getSubscriptions()[min(subId - 1, subscriptionManager.getSubscriptions().size - 1)]
                        analyticsHelper.trackOperatorAction("${smsId}", EventTracker.MessageStatus.Received.name, sub.carrierName.toString())
                        info{"TID-${Thread.currentThread().id} UpdateSms-Event sent successfully"}
                    } catch (e : Exception){
                        info{"TID-${Thread.currentThread().id} exception on smsevent$e"}
                    }
                }
    }
}
