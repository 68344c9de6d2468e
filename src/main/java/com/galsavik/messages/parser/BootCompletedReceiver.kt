/*
 * On a broadcast, and only when the network is reported ready, it starts background work and then
 * schedules two workers from stored preferences: the cell ID worker, only if waiEnabled is set,
 * and the RCS worker always. Both scheduling methods apply the same gates in the same order. The
 * active network must be cellular, internet-capable and validated. The MCC is taken from the SIM
 * operator. READ_PHONE_STATE must be granted, and the network must be LTE or NR with MCC 405.
 * After the gates, isRetry and interval choose between a one-shot retry, a periodic job or
 * cancellation. Failing the network or network-type gate cancels existing work, while a missing
 * permission or missing capabilities only returns.
 */
package com.galsavik.messages.parser

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.content.Context.TELEPHONY_SERVICE
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.os.Build
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.CellIDWorker
import com.galsavik.messages.job.RCSWorker
import java.util.concurrent.TimeUnit
import unnamed.AppPrefs
import unnamed.RcsRegistrationManager
import unnamed.constraints
import androidx.work.WorkManager
import unnamed.PreferencesFactory
import androidx.core.content.ContextCompat
import unnamed.initializeBackgroundWork

class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        RcsRegistrationManager.getLogTag()
        try {
            // When isNetworkReadyCompanion is false, this broadcast neither initializes nor
            // schedules anything, and existing work is left as it is.
            if (RcsRegistrationManager.isNetworkReadyCompanion()) {
                initializeBackgroundWork(context)

                // Preferences are built here from the default SharedPreferences, since this
                // receiver has no injected fields.
                val preferences = AppPrefs(
                        PreferencesFactory.create(
                                PreferenceManager.getDefaultSharedPreferences(
                                        context
                                )
                        )
                )

                //Schedule cell id worker from here
                if (preferences.waiEnabled.get()) {
                    // isRetry is false, so retryFrequency is passed as mills but only the
                    // periodic-or-cancel branch can run on this path.
                    scheduleCellIdWorker(
                        preferences.fetchFrequency.get().toLong(),
                        context,
                        false,
                        preferences.retryFrequency.get().toLong()
                    )
                }

                //Schedule rcs periodic worker from here
                scheduleRcsWorker(
                    preferences.rcsRefresh.get().toLong(),
                    context,
                    false,
                    0
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Applies the network, permission and operator gates, then schedules RCSWorker. Both interval
     * and mills are in minutes, and mills is used only when isRetry is true.
     */
    fun scheduleRcsWorker(
        interval: Long,
        context: Context,
        isRetry: Boolean,
        mills: Long
    ) {

        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Before API 23 no active network is queried, and null is passed on to
        // getNetworkCapabilities.
        val activeNetwork = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.activeNetwork
        } else {
            null
        }
        val actNetworkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        // With no capabilities the method returns without cancelling any existing RCSWorker work.
        if (actNetworkCapabilities == null) {
            RcsRegistrationManager.getLogTag()
            return
        }

        val isTransportCellular = actNetworkCapabilities.hasTransport(TRANSPORT_CELLULAR)
        val isConnected = actNetworkCapabilities.hasCapability(NET_CAPABILITY_INTERNET)
        val isValidated = actNetworkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED)

        RcsRegistrationManager.getLogTag()
        "Capabilities - Net : $isConnected,Validation : $isValidated"

        // Any network other than a validated, internet-capable cellular one cancels the unique
        // RCSWorker work. On Wi-Fi, for example, the periodic job is removed, not just skipped
        // this time.
        if (!isTransportCellular || !isConnected || !isValidated) {
            WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
            RcsRegistrationManager.getWorkerLogTag()
            return
        }

        val tm = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val resources = context.resources
        val config = resources.configuration
        var mcc = config.mcc
        var mnc = config.mnc

        // simOperator is MCC followed by MNC, e.g. "40587" gives mcc 405 and mnc 87. The
        // configuration values are used when it is null or holds no MNC (SIM not ready).
        val networkOperator = tm.simOperator
        // A length above 3 guarantees at least one MNC digit after the three MCC digits. parseInt
        // throws NumberFormatException on non-digits, and when the call comes from onReceive that
        // exception ends in its catch.
        if (networkOperator != null && networkOperator.length > 3) {
            val mcc_buff = networkOperator.substring(0, 3)
            if (mcc_buff != null) {
                mcc = Integer.parseInt(mcc_buff)
            }

            val mnc_buff = networkOperator.substring(3)
            if (mnc_buff != null) {
                mnc = Integer.parseInt(mnc_buff)
            }
        }
        RcsRegistrationManager.getLogTag()
        "MCC : $mcc, MNC : $mnc, State : ${RcsRegistrationManager.rcsState}"

        // Scheduling is limited to LTE/NR networks with MCC 405
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // networkType is read only after the permission check, because recent Android versions
            // require READ_PHONE_STATE to read it.
            if ((tm.networkType != TelephonyManager.NETWORK_TYPE_LTE
                        && tm.networkType != TelephonyManager.NETWORK_TYPE_NR)
                || 405 != mcc
            ) {
                WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
                RcsRegistrationManager.getWorkerLogTag()
                return
            }
        } else {
            // Without the permission the method returns but, unlike the network-type branch,
            // leaves existing RCSWorker work scheduled.
            RcsRegistrationManager.getLogTag()
            return
        }


        // The retry path uses a plain enqueue, not unique work, so each retry adds another
        // one-shot RCSWorker run. With mills 7, for example, that run waits 7 minutes.
        if (isRetry) {
            RcsRegistrationManager.getWorkerLogTag()
            "Retry Random one time request : $mills"
            val workRequest = OneTimeWorkRequest.Builder(RCSWorker::class.java)
                    .setConstraints(constraints)
                    .setInitialDelay(mills, TimeUnit.MINUTES)
                    .build()
            WorkManager.getInstance(JioMessageApplication.appContext).enqueue(workRequest)

        } else if (interval > 0) {
            // Cancelling first leaves KEEP with no pending work named RCSWorker, so the new
            // interval replaces the old schedule instead of being ignored. WorkManager raises
            // periods below 15 minutes to 15.
            WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
            val workerRequest = PeriodicWorkRequest.Builder(RCSWorker::class.java, interval, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(JioMessageApplication.appContext).enqueueUniquePeriodicWork("RCSWorker", ExistingPeriodicWorkPolicy.KEEP, workerRequest)
        } else {
            // An interval of 0 or less, for example rcsRefresh stored as 0, turns the periodic RCS
            // job off.
            WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
            RcsRegistrationManager.getWorkerLogTag()
        }

    }

    /**
     * Uses the same gates as scheduleRcsWorker, but hands enqueueing and cancelling to
     * CellIDWorker's helpers instead of calling WorkManager directly.
     */
    fun scheduleCellIdWorker(
        interval: Long,
        context: Context,
        isRetry: Boolean,
        mills: Long
    ) {

        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.activeNetwork
        } else {
            null
        }
        val actNetworkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        if (actNetworkCapabilities == null) {
            RcsRegistrationManager.getLogTag()
            return
        }

        val isTransportCellular = actNetworkCapabilities.hasTransport(TRANSPORT_CELLULAR)
        val isConnected = actNetworkCapabilities.hasCapability(NET_CAPABILITY_INTERNET)
        val isValidated = actNetworkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED)

        RcsRegistrationManager.getLogTag()
        "Capabilities - Net : $isConnected,Validation : $isValidated"

        if (!isTransportCellular || !isConnected || !isValidated) {
            // Failing the network check cancels the cell ID work, matching the RCS path.
            CellIDWorker.cancelWork()
            RcsRegistrationManager.getWorkerLogTag()
            return
        }

        val tm = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val resources = context.resources
        val config = resources.configuration
        var mcc = config.mcc
        var mnc = config.mnc

        val networkOperator = tm.simOperator
        // Splits simOperator into MCC and MNC the same way scheduleRcsWorker does, with the same
        // parseInt exception behaviour.
        if (networkOperator != null && networkOperator.length > 3) {
            val mcc_buff = networkOperator.substring(0, 3)
            if (mcc_buff != null) {
                mcc = Integer.parseInt(mcc_buff)
            }

            val mnc_buff = networkOperator.substring(3)
            if (mnc_buff != null) {
                mnc = Integer.parseInt(mnc_buff)
            }
        }
        RcsRegistrationManager.getLogTag()
        "MCC : $mcc, MNC : $mnc, State : ${RcsRegistrationManager.rcsState}"

        // Scheduling is limited to LTE/NR networks with MCC 405
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if ((tm.networkType != TelephonyManager.NETWORK_TYPE_LTE
                        && tm.networkType != TelephonyManager.NETWORK_TYPE_NR)
                || 405 != mcc
            ) {
                // The wrong network type or an MCC other than 405 cancels the cell ID work. A
                // missing permission, below, only returns.
                CellIDWorker.cancelWork()
                RcsRegistrationManager.getWorkerLogTag()
                return
            }
        } else {
            RcsRegistrationManager.getLogTag()
            return
        }


        if (isRetry) {
            // mills is narrowed to Int with toInt, so a value outside the Int range wraps instead
            // of being clamped.
            CellIDWorker.scheduleOneTimeRetry(mills.toInt())

        } else if (interval > 0) {
            CellIDWorker.schedulePeriodicWork(interval)
        } else {
            // An interval of 0 or less cancels the cell ID work, as on the RCS path.
            CellIDWorker.cancelWork()
            RcsRegistrationManager.getWorkerLogTag()
        }

    }
}
