/*
 * Implements nextInt2 and nextIntBounded by delegating to the Random that each subclass returns
 * from getRandom.
 */
package unnamed

import java.util.Random

abstract class RandomIntSource : RandomSourceBase() {
    override fun nextInt2(): Int {
        return getRandom().nextInt()
    }

    override fun nextIntBounded(r: Int): Int {
        return getRandom().nextInt(r)
    }

    abstract fun getRandom(): Random
}
