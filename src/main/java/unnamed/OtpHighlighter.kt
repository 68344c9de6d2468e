/*
 * Returns the message with the first case-insensitive match of the code in bold, or the original
 * text unchanged when the code is empty or absent.
 */
package unnamed

import android.graphics.Typeface.BOLD
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

object OtpHighlighter {
    fun highlightOtp(
        fullOtpMsg: CharSequence,
        otp: String
    ): CharSequence {
        if (otp.isNotEmpty() && fullOtpMsg.contains(otp, ignoreCase = true)) {
            // Only the first occurrence is bolded; for example, in "Code 1234" with otp "1234",
            // start is 5 and end is 9.
            val start = fullOtpMsg.indexOf(otp, ignoreCase = true)
            val end = start + otp.length

            //creating a builder for full otp message with given text
            val spannedText = fullOtpMsg.let { SpannableStringBuilder(it) }

            spannedText.setSpan(
                StyleSpan(BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannedText
        } else {
            return fullOtpMsg
        }
    }
}
