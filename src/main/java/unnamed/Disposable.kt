package unnamed

/** Something that can be cancelled: an RxJava Disposable. */
typealias Disposable = io.reactivex.disposables.Disposable
