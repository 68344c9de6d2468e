package unnamed

/** A stream of values that the gallery and the presenters map over: an RxJava Flowable. */
typealias DataStream<T> = io.reactivex.Flowable<T>
