/*
 * Extension checks on Calendar telling whether two instants share a day, week or year; each
 * compares YEAR, plus one finer field for day and week.
 */
package unnamed

import java.util.Calendar

fun Calendar.isSameDay(other: Calendar): Boolean {
    val days = this[Calendar.DAY_OF_YEAR] == other[Calendar.DAY_OF_YEAR]
    return this[Calendar.YEAR] == other[Calendar.YEAR] && days
}

fun Calendar.isSameYear(other: Calendar): Boolean {
    return this[Calendar.YEAR] == other[Calendar.YEAR]
}

fun Calendar.isSameWeek(other: Calendar): Boolean {
    val weekOfYear = this[Calendar.WEEK_OF_YEAR] == other[Calendar.WEEK_OF_YEAR]
    return this[Calendar.YEAR] == other[Calendar.YEAR] && weekOfYear
}
