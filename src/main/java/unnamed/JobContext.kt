package unnamed

/** The context a coroutine runs in. */
typealias JobContext = kotlin.coroutines.CoroutineContext
