/*
 * Builds Lazy values under the Java class name id1. a() always uses SYNCHRONIZED, and b() picks by
 * mode, using SafeLazy for PUBLICATION.
 */
@file:JvmName("id1")

package unnamed

fun <T> a(initializer: () -> T): Lazy<T> = kotlin.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, initializer)

fun <T> b(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = when (mode) {
    LazyThreadSafetyMode.SYNCHRONIZED -> kotlin.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, initializer)
    LazyThreadSafetyMode.PUBLICATION -> SafeLazy(initializer)
    LazyThreadSafetyMode.NONE -> kotlin.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer)
}
