package unnamed

import android.net.Uri
import com.galsavik.messages.JioMessageApplication
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Runs when the phone's SMS provider reports a change (SPCR, params the changed Uri): copies the
 * provider's store into the app's database again.
 */
class SyncConversationUseCase(
    private val conversationRepo: ConversationApi,
    private val syncRepo: SyncManager
) : UseCase<Uri>() {
    override fun buildObservable(params: Uri): Flowable<*> =
        Flowable.just(params)
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .doOnNext { syncRepo.sync() }
}
