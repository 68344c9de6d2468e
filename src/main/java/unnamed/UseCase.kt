package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

abstract class UseCase<Params> : Disposable {
    val disposables = CompositeDisposable()

    // Subclasses build their stream, a Flowable or an Observable, under one of these four names:
    // each name runs the next one, and the last has nothing to emit unless it is overridden.
    open fun buildObservable(params: Params): Any = buildObservable2(params)

    open fun buildObservable2(params: Params): Any = createObservable(params)

    open fun createObservable(params: Params): Any = build(params)

    open fun build(params: Params): Any = Flowable.empty<Unit>()

    /**
     * Cancels every running execution. Anything added after this is disposed at once.
     */
    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed

    /**
     * Work runs on the io scheduler and results arrive on the main thread. Errors are swallowed by
     * the empty handler, and onComplete never runs after an error.
     */
    fun execute(params: Params, onComplete:() -> Unit = {}) {
        val stream = buildObservable(params)
        val flowable = if (stream is Observable<*>) stream.toFlowable(BackpressureStrategy.BUFFER) else stream as Flowable<*>
        disposables += flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onComplete)
                .subscribe({}, {})
    }

    fun executeWithDefaults(params: Params) = execute(params)

}
