package unnamed

/** A subject that UI events are pushed into: an RxJava Subject. */
typealias EventSubject<T> = io.reactivex.subjects.Subject<T>
