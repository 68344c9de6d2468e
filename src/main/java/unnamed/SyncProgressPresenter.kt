/*
 * Subscribes the view to the sync status stream before starting the copy, so the statuses sync()
 * emits reach the view, rendered on the main thread. destroy() drops both subscriptions.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Drives SyncProgressController: runs the copy on the app's executor and renders each sync status
 * of it as a ListState.
 */
class SyncProgressPresenter @Inject constructor(
    private val syncRepo: SyncManager
) : MvpPresenter<ListView2, ListState> {

    private val disposables = CompositeDisposable()

    fun bindIntents(view: ListView2) {
        disposables.add(syncRepo.syncProgress
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status -> view.render(ListState(syncStatus = status)) })
        // Success and error handlers do nothing. Rendering comes only from the status stream.
        disposables.add(Completable.fromAction { syncRepo.sync() }
            .subscribeOn(Schedulers.from(JioMessageApplication.getExecutor()))
            .subscribe({}, {}))
    }

    override fun destroy() {
        // clear() disposes both subscriptions but leaves the container usable, so bindIntents can
        // be called again.
        disposables.clear()
    }
}
