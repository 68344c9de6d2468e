package unnamed

import javax.inject.Inject

class ViewModelFactory
@Inject
constructor(
    private val viewModels: Map<Class<out em3>, @JvmSuppressWildcards z42<em3>>
) : androidx.lifecycle.l.b {
    @Suppress("UNCHECKED_CAST")
    override fun <T : em3> a(modelClass: Class<T>): T {
        // Lookup uses the exact class key, and get() is called on the mapped z42 on every request.
        return viewModels[modelClass]?.get() as T
    }
}
