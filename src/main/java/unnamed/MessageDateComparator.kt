/*
 * Orders messages by ascending date, compared with compareValues.
 */
package unnamed

import java.util.Comparator

class MessageDateComparator : Comparator<SmsMessage2> {
    override fun compare(m1: SmsMessage2, m2: SmsMessage2): Int {
        return compareValues(m1.date, m2.date)
    }
}
