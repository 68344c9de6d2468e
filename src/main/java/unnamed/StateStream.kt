package unnamed

/** RxJava's Observable of a screen's state values, as presenters in this package name it. */
typealias StateStream<T> = io.reactivex.Observable<T>
