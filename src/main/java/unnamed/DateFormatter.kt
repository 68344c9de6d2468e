package unnamed

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Turns times into the texts the lists and details show, in the device's locale and 12/24-hour
 * setting.
 */
open class DateFormatter @Inject constructor(private val context: Context) {

    private fun timePattern(): String = if (DateFormat.is24HourFormat(context)) "H:mm" else "h:mm a"

    private fun format(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(time)

    /**
     * For a conversation row: the time for today, the weekday within the last week, the day and
     * month within this year, else the full date.
     */
    fun formatDate(date: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = date }
        return when {
            now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) -> format(timePattern(), date)
            now.timeInMillis - date < TimeUnit.DAYS.toMillis(7) && date <= now.timeInMillis -> format("EEE", date)
            now.get(Calendar.YEAR) == then.get(Calendar.YEAR) -> format("MMM d", date)
            else -> format("d/M/yy", date)
        }
    }

    /** Date and time, for message details and OTP chips. */
    fun formatTimestamp(date: Long): String = format("MMM d, yyyy, " + timePattern(), date)

    /** A media length in milliseconds as m:ss. */
    fun formatDuration(duration: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60)
    }
}
