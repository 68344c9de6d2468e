package unnamed

/** The EventSubject that hands each event to the current subscribers only: an RxJava PublishSubject. */
typealias PublishEventSubject<T> = io.reactivex.subjects.PublishSubject<T>
