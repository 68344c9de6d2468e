package unnamed

/** A stream of UI events: an RxJava Observable. */
typealias EventStream<T> = io.reactivex.Observable<T>
