package unnamed

/** One loader per ad spot id, subscribed by its caller: an Rx Observable. */
typealias AdLoader<T> = io.reactivex.Observable<T>
