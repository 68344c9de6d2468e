package unnamed

// Kotlin's two-argument function type under the name the coroutine copies (ScopedAsyncViewModel)
// use for the block they start.
typealias BiCallback<P1, P2, R> = Function2<P1, P2, R>
