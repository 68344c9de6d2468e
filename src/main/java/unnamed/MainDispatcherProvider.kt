package unnamed

/**
 * The same DefaultCoroutineContext is returned on every getValue call.
 */
object MainDispatcherProvider : ValueProvider {
    override fun getValue(): CoroutineContext = DefaultCoroutineContext
}
