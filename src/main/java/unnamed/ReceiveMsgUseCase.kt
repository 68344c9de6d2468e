package unnamed

import io.reactivex.Flowable

/**
 * A chat message from the RCS stack (RcsRegistrationManager: text, file or location, 1:1 or
 * group), stored as a received message: the Sms's fields copied into a SmsMessage2, which the
 * chat receive use case (ReceiveSmsUseCase) inserts, tracks and notifies.
 */
class ReceiveMsgUseCase(private val receiveSms: ReceiveSmsUseCase) : UseCase<Sms>() {
    override fun buildObservable(params: Sms): Flowable<*> =
        Flowable.just(params)
            .doOnNext { receiveSms.execute(toMessage(it)) }

    fun toMessage(sms: Sms): SmsMessage2 {
        val message = SmsMessage2()
        sms.getAddress()?.let { message.setAddress(it) }
        message.writeBody(sms.getBody())
        message.setDate(sms.getDate())
        message.writeTimeSent(sms.getDateSent())
        message.writeThreadId(sms.getThreadId())
        sms.getMessageId()?.let { message.writeThreadKey(it) }
        message.writeDisplayName(sms.getDisplayName())
        sms.getType()?.let { message.writeType(it) }
        message.writeRead(sms.isRead())
        if (sms.isGroup()) {
            sms.getGroupId()?.let { message.writeGroup(it) }
        }
        message.writeContentType(sms.getContentType())
        message.writeAttachmentName(sms.getFileName())
        sms.getFileUrl()?.let { message.writeMediaUrl(it) }
        message.writeTemplateId(sms.getThumbnailUrl())
        return message
    }
}
