/*
 * Builds the Main dispatcher through a factory and, if that fails, substitutes a
 * MissingMainDispatcher that carries the cause and the factory's hint.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

@JvmField
val FORCE_DIAGNOSTICS = true

/**
 * With FORCE_DIAGNOSTICS set to true, a MissingMainDispatcher is returned instead of throwing the
 * cause or the missing-module error.
 */
fun createMissingMainDispatcher(cause: Throwable? = null, hintOnError: String? = null): MissingMainDispatcher = if (FORCE_DIAGNOSTICS) {
    MissingMainDispatcher(cause, hintOnError)
} else if (cause != null) {
    throw cause
} else {
    missingMainError()
}

fun missingMainError(): Nothing {
    error("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
}

internal fun createMainDispatcher(
        factory: MainDispatcherFactory,
        allFactories: List<MainDispatcherFactory>
): MainCoroutineDispatcher = try {
    factory.createDispatcher(allFactories)
} catch (cause: Throwable) {
    createMissingMainDispatcher(cause, factory.hintOnError())
}
