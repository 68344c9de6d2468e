/*
 * Creates view models by exact-class lookup in an injected map and by calling that entry's
 * Provider.get(). Subclasses of a registered class are not matched.
 */
package unnamed

import javax.inject.Inject

class ViewModelFactory
@Inject
constructor(
    private val viewModels: Map<Class<out androidx.lifecycle.ViewModel>, @JvmSuppressWildcards javax.inject.Provider<androidx.lifecycle.ViewModel>>
) : androidx.lifecycle.ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        return viewModels[modelClass]?.get() as T
    }
}
