package unnamed

/** A function value returning R: Kotlin's Function. */
typealias Invocable<R> = kotlin.Function<R>
