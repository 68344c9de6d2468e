package unnamed

/** The coroutine dispatcher of the main thread. */
typealias MainCoroutineDispatcher = kotlinx.coroutines.MainCoroutineDispatcher
