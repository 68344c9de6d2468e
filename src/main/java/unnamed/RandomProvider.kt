package unnamed

import java.util.Random

/**
 * Keeps a thread-local instance of [Random] and forwards to it.
 */
public class RandomProvider : RandomIntSource() {
    private val implStorage = RandomThreadLocal()

    override fun getRandom(): Random = implStorage.get()

    /**
     * Each thread gets its own Random on its first get.
     */
    private class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

}
