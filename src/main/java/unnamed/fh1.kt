/*
 * Picks the main coroutine dispatcher once, when the object is initialized. It loads each
 * MainDispatcherFactory through ServiceLoader, builds from the one with the highest loadPriority,
 * and falls back to createMissingMainDispatcher when none is found or loading throws.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.ServiceLoader

internal object fh1 {
    /**
     * Must stay above c: initializers run top to bottom, so a() reads b only after b is set.
     */
    private val b = readSystemPropertyFlag("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val c: MainCoroutineDispatcher = a()

    private fun a(): MainCoroutineDispatcher {
        return try {
            val factories = if (b) {
                ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).toList()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // On a tie, the first factory in load order is kept. An empty list gives null.
            val factory = factories.maxByOrNull { it.loadPriority }
            if (factory == null) createMissingMainDispatcher() else createMainDispatcher(factory, factories)
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            createMissingMainDispatcher(e)
        }
    }
}
