package unnamed

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

abstract class UseCase<Params> : Disposable {
    val disposables = CompositeDisposable()

    abstract fun buildObservable(params: Params): Flowable<*>

    /**
     * Cancels every running execution. Anything added after this is disposed at once.
     */
    override fun dispose() {
        disposables.dispose()
    }

    /**
     * Work runs on the io scheduler and results arrive on the main thread. Errors are swallowed by
     * the empty handler, and onComplete never runs after an error.
     */
    fun execute(params: Params, onComplete:() -> Unit = {}) {
        disposables += buildObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onComplete)
                .subscribe({}, {})
    }

}
