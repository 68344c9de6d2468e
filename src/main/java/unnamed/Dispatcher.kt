package unnamed

/** A main-thread coroutine dispatcher (MissingMainDispatcher stands in for a missing one). */
typealias Dispatcher = kotlinx.coroutines.MainCoroutineDispatcher
