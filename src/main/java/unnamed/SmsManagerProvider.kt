package unnamed

import android.os.Build
import android.telephony.SmsManager

/**
 * SmsManagerProvider — returns the SMS manager of a SIM subscription, falling back to the default one.
 */
object SmsManagerProvider {

    fun getSmsManager(subscriptionId: Int): SmsManager {
        var manager: SmsManager? = null

        // -1 skips the per-subscription lookup, which needs API 22 (LOLLIPOP_MR1) or later.
        if (subscriptionId != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                manager = SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A skipped or failed lookup falls back to the default manager, so the result is never
        // null.
        if (manager == null) {
            @Suppress("DEPRECATION")
            manager = SmsManager.getDefault()
        }

        return manager!!
    }
}
