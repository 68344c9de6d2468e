/*
 * Computes SMS length figures for the text on demand with SmsMessage.calculateLength, reading the
 * unicode preference at each call.
 */
package unnamed

import android.telephony.SmsMessage

class CalculateSmsLengthSupplier(private val sequence: CharSequence?, private val presenter: ConversationPresenter) : Function0<IntArray> {
    override fun invoke(): IntArray = SmsMessage.calculateLength(sequence, presenter.prefs.unicode.get())
}
