@file:JvmName("id1")

package unnamed

/**
 * Uses u83, the same holder that b picks for ld1.SYNCHRONIZED.
 */
fun <T> a(initializer: bn0<out T>): dd1<T> = u83(initializer)

fun <T> b(mode: ld1, initializer: bn0<out T>): dd1<T> = when (mode) {
    ld1.SYNCHRONIZED -> u83(initializer)
    ld1.PUBLICATION -> au2(initializer)
    ld1.NONE -> vh3(initializer)
}
