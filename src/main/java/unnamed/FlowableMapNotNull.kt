package unnamed

import io.reactivex.Flowable

/**
 * Maps each item and drops the ones that map to null.
 */
fun <T, R : Any> Flowable<T>.mapNotNull(mapper: (T) -> R?): Flowable<R> =
    flatMap { item -> mapper(item)?.let { Flowable.just(it) } ?: Flowable.empty() }
