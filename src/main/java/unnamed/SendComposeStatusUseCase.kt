/*
 * Use case that, once subscribed, writes the given conversation's compose status through the
 * message repository on the app executor and then emits a single Unit.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.galsavik.messages.JioMessageApplication
import javax.inject.Inject

class SendComposeStatusUseCase @Inject constructor(private val messageRepo: MessageRepository) : UseCase<ConversationEntity>() {
    override fun buildObservable2(params: ConversationEntity): Observable<Unit> {
        return Observable.just(Unit)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext {
                messageRepo.updateComposeStatus(params)
        }
    }

}
