package unnamed

import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids for push notifications. They start from the seconds since the epoch, so they keep rising
 * across restarts and stay clear of the conversation ids that MessageNotifier posts under.
 */
object NotificationIdHelper {
    private val lastId = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

    @JvmStatic
    fun nextId(): Int = lastId.incrementAndGet()
}
