/*
 * Resends a stored SMS. It builds a fresh message carrying only the id, key, address, hint text
 * and SIM slot. Then, on the application executor, it marks that id as outbox and sends the copy.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication

class ResendSmsUseCase(private val messageRepository: MessageRepository) : UseCase<Message>() {

    override fun createObservable(params: Message): io.reactivex.Flowable<Message> {
        // Only these five fields are copied, and every other field keeps the new Message's
        // defaults.
        val message = Message().apply {
            this.id = params.id
            this.writeKey(params.readKey())
            this.address = params.address
            this.writeHintText(params.readHintText())
            this.writeSimSlot(params.readSimSlot())
        }

        return io.reactivex.Flowable
           .just(message)
           .filter { message.isSendable() }
           .subscribeOn(io.reactivex.schedulers.Schedulers.from(JioMessageApplication.getExecutor()))
           // Put the stored message back in the outbox (sending) before resending it
           .doOnNext { messageRepository.markOutbox(message.id) }
           // Resend as an SMS
           .doOnNext { messageRepository.sendSms2(message) }
    }
}
