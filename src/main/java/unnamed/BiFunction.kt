package unnamed

// RxJava 2's BiFunction under the name its callers import from this package.
typealias BiFunction<T1, T2, R> = io.reactivex.functions.BiFunction<T1, T2, R>
