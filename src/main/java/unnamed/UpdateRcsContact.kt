package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * A contact's RCS capability from the stack (RcsRegistrationManager): handed to the message store
 * as its contact update: the stored contact that has the address's number (its id), the address as the
 * number, the RCS flag as the selection.
 */
class UpdateRcsContact(private val messageRepo: MessageRepository) : UseCase<ContactCapability>() {
    override fun buildObservable(params: ContactCapability): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { capability ->
                val update = DraftState()
                val number = PhoneContactHelper.normalizeNumber(capability.getAddress() ?: "")
                update.title = RealmRepository.getInstance().getContactsSortedByName()
                    .firstOrNull { contact -> contact.numbersList.any { PhoneContactHelper.normalizeNumber(it.address) == number } }?.idText ?: ""
                update.subtitle = capability.getAddress() ?: ""
                update.selected = capability.isRcsEnabled()
                messageRepo.updateRcsContact(update)
            }
}
