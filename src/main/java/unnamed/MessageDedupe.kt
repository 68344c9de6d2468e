/*
 * Decides whether a message repeats an earlier valid one: equivalent content and dates under ten
 * minutes apart, in either order.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlin.math.abs

object MessageDedupe {
    fun isRecentDuplicate(message: SmsMessage2, old: SmsMessage2?): Boolean {
        if (old == null || !old.isValid) return false
        // toMinutes truncates, so dates 9 min 59 s apart give 9 and still count as a duplicate.
        val diff = TimeUnit.MILLISECONDS.toMinutes(abs(message.date - old.date))
        return message.isEquivalentTo(old) && diff < 10L
    }
}
