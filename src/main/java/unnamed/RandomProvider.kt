package unnamed

import java.util.Random

/**
 * Keeps a thread-local instance of [Random] and forwards to it.
 */
public class RandomProvider : t() {
    private val implStorage = RandomThreadLocal()

    override fun d(): Random = implStorage.get()

    /**
     * Each thread gets its own Random on its first get.
     */
    private class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

}
