package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Drives SyncProgressController: renders each sync status of the running copy as a ListState.
 */
class SyncProgressPresenter @Inject constructor(
    private val syncRepo: SyncManager
) : MvpPresenter<ListView2, ListState> {

    private val disposables = CompositeDisposable()

    fun bindIntents(view: ListView2) {
        disposables.add(syncRepo.syncProgress
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { status -> view.render(ListState(syncStatus = status)) })
    }

    override fun destroy() {
        disposables.clear()
    }
}
