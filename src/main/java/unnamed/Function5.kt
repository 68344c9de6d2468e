package unnamed

/** A five-argument function of an Rx chain: RxJava's Function5 (apply). */
typealias Function5<T1, T2, T3, T4, T5, R> = io.reactivex.functions.Function5<T1, T2, T3, T4, T5, R>
