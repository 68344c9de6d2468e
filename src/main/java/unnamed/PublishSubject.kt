package unnamed

/** RxJava's PublishSubject, as callers in this package name it. */
typealias PublishSubject<T> = io.reactivex.subjects.PublishSubject<T>
