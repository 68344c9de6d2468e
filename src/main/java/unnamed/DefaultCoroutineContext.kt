package unnamed

/** The empty coroutine context. */
typealias DefaultCoroutineContext = kotlin.coroutines.EmptyCoroutineContext
