package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * A chat message from the RCS stack (RcsRegistrationManager: text, file or location, 1:1 or
 * group), stored as a received message: the Sms's fields copied into a SmsMessage2 where the store
 * keeps them (text in hint, thread id in timeSent, date sent in timestamp, the stack's message id
 * as thread key, a file's transfer id as label; chat, group and file flags as archived, muted and
 * locked), which the chat receive use case (ReceiveSmsUseCase) inserts, tracks and notifies.
 */
class ReceiveMsgUseCase(private val receiveSms: ReceiveSmsUseCase) : UseCase<Sms>() {
    override fun buildObservable(params: Sms): Flowable<*> =
        Flowable.just(params)
            // The store is part of this stream, so what follows its end (a file's download) finds the message stored
            .concatMap { receiveSms.buildObservable2(toMessage(it)).toFlowable(BackpressureStrategy.BUFFER) }

    fun toMessage(sms: Sms): SmsMessage2 {
        val message = SmsMessage2()
        sms.getAddress()?.let { message.setAddress(it) }
        message.writeHintText(sms.getBody())
        message.setDate(sms.getDate())
        message.writeTimestamp(sms.getDateSent())
        message.writeTimeSent(sms.getThreadId())
        message.writeThreadId(sms.getThreadId())
        sms.getMessageId()?.let { message.writeThreadKey(it) }
        // A file keeps its name where the store keeps a file's name (the preview, uploader and downloader read it there)
        message.writeDisplayName(if (sms.isFileMessage()) sms.getFileName() else sms.getDisplayName())
        sms.getType()?.let { message.writeType(it) }
        message.writeRead(sms.isRead())
        message.writeArchived(sms.isRcs())
        message.writeMuted(sms.isGroup())
        message.writeLocked(sms.isFileMessage())
        message.writeLabel(sms.getTransferId())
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
