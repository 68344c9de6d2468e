package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.galsavik.jioads.adinterfaces.a
import java.util.concurrent.Executors

/**
 * Fetches the subscriber id that an ad spot may require: the SIM's subscriber id, read from the
 * phone when the app may read it. Only one fetch runs at a time.
 */
class SubscriberIdProcessor private constructor() {

    @Volatile
    private var processing = false

    /** Starts a fetch in the background; the timer is told when it ends. */
    fun start(timer: AdTimer?) {
        if (processing) return
        processing = true
        executor.execute {
            processing = false
            timer?.onComplete()
        }
    }

    fun stop() {
        processing = false
    }

    /** Reads the subscriber id and answers with it, or with an error when it can't be read. */
    fun requestSubscriberId(context: Context?, callback: AdLoadCallback) {
        val id = try {
            (context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.subscriberId
        } catch (e: SecurityException) {
            null
        }
        if (id.isNullOrEmpty()) {
            val error = a.d.a(a.a_2.ERROR_MANDATORY_PARAM_MISSING)
            error.i("Subscriber id not available")
            callback.onError(error)
        } else {
            callback.onSuccess(id)
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val processor = SubscriberIdProcessor()

        /** The processor when the ad spot requires a subscriber id, else null. */
        fun getProcessor(required: Boolean): SubscriberIdProcessor? = if (required) processor else null
    }
}
