/*
 * Waits 20 seconds after subscription, then, unless CellIDWorker already reports scheduled work,
 * calls scheduleCellIdJob with the fetch and retry frequencies from prefs. scheduleCellIdJob
 * requires a validated cellular network with internet, takes MCC from the SIM operator or the
 * device configuration, and requires READ_PHONE_STATE. On LTE or NR with MCC 405 it schedules
 * either a one-time retry or periodic CellIDWorker work. Other outcomes cancel the worker and
 * notify RcsRegistrationManager, except missing capabilities or permission, which return without
 * changing anything.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.galsavik.messages.job.CellIDWorker
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * The intent of this class is to schedule a cellid job after a delayed period.
 */

class CellIdUseCase
constructor(@JvmField val prefs: AppPrefs, @JvmField val context: Context) : UseCase<UnitValue>() {

    override fun buildObservable(params: UnitValue): Flowable<Long> {
        // The timestamp is emitted only after the 20-second delay, so the scheduling check runs
        // then rather than at subscription.
        return Flowable.just(System.currentTimeMillis())
                .delay(20, TimeUnit.SECONDS)
                .doOnNext({ currentTime ->
                    RcsRegistrationManager.getTag()
                    //Schedule CellIDWorker only if it is not already scheduled
                    if (!CellIDWorker.isWorkScheduled()) {
                        // Both frequencies are read from prefs at emission time and isRetry is
                        // false, so this path can only schedule periodic work or cancel.
                        val frequencyVal = prefs.fetchFrequency.get().toLong()
                        scheduleCellIdJob(frequencyVal, context, false, prefs.retryFrequency.get().toLong())
                    }
                })
    }

    /**
     * [scheduleCellIdJob] will check connection capabilities based on the network conditions and schedule the job
     */
    fun scheduleCellIdJob(delayInMillis: Long, context: Context, isRetry: Boolean, retryDelayInMillis: Long) {
        val hasInternet: Boolean
        val isValidated: Boolean
        val connMan: ConnectivityManager

        connMan = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Below API level M the network stays null and is passed to getNetworkCapabilities as is.
        val network = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connMan.getActiveNetwork() else null
        val actNw: NetworkCapabilities? = connMan.getNetworkCapabilities(network)
        if (actNw == null) {
            RcsRegistrationManager.getTag()
            return
        }
        hasInternet = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        isValidated = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        RcsRegistrationManager.getTag()

        // Cellular transport, internet and validation must all hold; for example, a validated
        // Wi-Fi network with internet fails here and cancels the worker.
        if (!(actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        hasInternet && isValidated)) {
            CellIDWorker.cancelWork()
            RcsRegistrationManager.onCellIdJobCancelled()
            return
        }
        @Suppress("DEPRECATION")
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        @Suppress("DEPRECATION")
        var MCC = context.resources.configuration.mcc
        @Suppress("DEPRECATION")
        var MNC = context.resources.configuration.mnc

        val simOperator = telManager.simOperator
        // A SIM operator longer than three characters overrides the configuration values: the
        // first three characters become MCC and the rest MNC, and toInt throws if they are not
        // numeric.
        if (simOperator != null && simOperator.length > 3) {
            MCC = simOperator.substring(0, 3).toInt()
            MNC = simOperator.substring(3).toInt()
        }

        RcsRegistrationManager.getTag()
        RcsRegistrationManager.getState()

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            RcsRegistrationManager.getTag()
            return
        }
        if ((telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE
                        || telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) && (MCC == 405)) {
            // A retry takes precedence over periodic scheduling; Long.toInt keeps only the low 32
            // bits, so delays above Int.MAX_VALUE wrap.
            if (isRetry) {
                CellIDWorker.scheduleOneTimeRetry(retryDelayInMillis.toInt())
                return
            }
            // A delay of zero or less falls through to cancellation even on a qualifying network.
            if (delayInMillis > 0) {
                CellIDWorker.schedulePeriodicWork(delayInMillis)
                return
            }
        }
        // Cancel the CellIDWorker when it is not scheduled above
        CellIDWorker.cancelWork()
        RcsRegistrationManager.onCellIdJobCancelled()
    }
}
