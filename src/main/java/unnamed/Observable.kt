package unnamed

/** RxJava's Observable, as callers in this package name it. */
typealias Observable<T> = io.reactivex.Observable<T>
