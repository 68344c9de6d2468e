/*
 * Wraps the repository's bot download-status update as a single-item Flowable, so the update runs
 * on the application executor when subscribed.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.messages.compose.MediaDownloadInfo
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class ComposeParamsUseCase(val messageRepo: MessageRepository) : UseCase<MediaDownloadInfo>() {
    override fun buildObservable(params: MediaDownloadInfo): Flowable<Unit> {
        return Flowable
                .just(Unit)
                .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
                .doOnNext {
                    // Runs once per subscription, because just(Unit) emits exactly one item.
                    messageRepo.markBotDownloadStatus(params)
                }
    }
}
