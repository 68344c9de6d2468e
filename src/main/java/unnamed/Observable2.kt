package unnamed

/** A stream of UI events: an RxJava Observable. */
typealias Observable2<T> = io.reactivex.Observable<T>
