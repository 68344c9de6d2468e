/*
 * Decides on a schedule whether a cell ID fetch is due and, when it is, hands the fetch to
 * CellIdInfoService. The companion schedules the work as a unique periodic job named "WAI" and as
 * separate one-time retries with a random delay. Each doWork run first checks the network, SIM
 * country code and permission in shouldFetchCellId. fetchCellId then re-checks timing from the
 * shared preferences waiLastFetch, fetchFrequency, currentRetryCount and noOfRetry, stamps the
 * fetch time and enqueues the service. CellIdInfoService advances the retry counter and
 * SocketClient resets it, which bounds the retries.
 */
package com.galsavik.messages.job

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.preference.PreferenceManager
import android.telephony.TelephonyManager

import androidx.core.app.JobIntentService
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.galsavik.messages.JioMessageApplication

import java.util.Random
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

import unnamed.AppPrefs
import androidx.core.content.ContextCompat as ColorResources
import unnamed.JobConstants as Constants
import unnamed.PreferencesFactory
import unnamed.RcsRegistrationManager

class CellIDWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        /**
         * Enqueues a single extra run after fetchFrequency plus a random 0 to 29 minutes, so
         * fetchFrequency 15 gives a delay between 15 and 44 minutes. CellIdInfoService passes its
         * retry frequency here. The request is not unique, so cancelWork does not remove it.
         */
        fun scheduleOneTimeRetry(fetchFrequency: Int) {
            val randomSeconds = Random().nextInt(30) + fetchFrequency
            RcsRegistrationManager.getWaiLogTag()
            "Retry Random one time request : $randomSeconds"
            val workerRequest = OneTimeWorkRequestBuilder<CellIDWorker>()
                    .setConstraints(Constants.BATTREST_CONSTRAINT)
                    .setInitialDelay(randomSeconds.toLong(), TimeUnit.MINUTES)
                    .build()
            WorkManager.getInstance(JioMessageApplication.appContext).enqueue(workerRequest)
        }

        /**
         * Cancelling first means the KEEP policy finds no pending "WAI" work, so the new interval
         * replaces any earlier one instead of being ignored.
         */
        fun schedulePeriodicWork(fetchFrequency: Long) {
            RcsRegistrationManager.getWaiLogTag()
            cancelWork()
            val work = PeriodicWorkRequestBuilder<CellIDWorker>(fetchFrequency, TimeUnit.MINUTES)
                    .setConstraints(Constants.BATTREST_CONSTRAINT)
                    .build()
            WorkManager.getInstance(JioMessageApplication.appContext).enqueueUniquePeriodicWork("WAI",
                    ExistingPeriodicWorkPolicy.KEEP, work)
        }

        fun cancelWork() {
            WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("WAI")
        }

        /**
         * Reports whether any "WAI" work is running or enqueued. get() blocks the calling thread
         * until WorkManager answers, and an execution or interrupt error gives false.
         */
        fun isWorkScheduled(): Boolean {
            val statuses = WorkManager.getInstance(JioMessageApplication.appContext)
                    .getWorkInfosForUniqueWork("WAI")
            try {
                val workInfoList = statuses.get()
                RcsRegistrationManager.getLogTag()
                "isWorkScheduled - ${workInfoList.size}"
                for (workStatus in workInfoList) {
                    val state = workStatus.state
                    RcsRegistrationManager.getLogTag()
                    "isWorkScheduled - $state"
                    if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                        return true
                    }
                }
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            return false
        }

    }

    /**
     * Gate run before each fetch. It needs a validated cellular internet connection,
     * READ_PHONE_STATE, an LTE or NR network type and a country code of 405, then applies the same
     * timing rule as fetchCellId. Any exception is caught and answered with false.
     */
    fun shouldFetchCellId(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val net = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cm.activeNetwork
            } else null
            // No active network, or one with no capabilities, ends the check without cancelling
            // the periodic work.
            val activeNetwork = cm.getNetworkCapabilities(net) ?: return false
            val has_internet = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val internet_validated = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            RcsRegistrationManager.getLogTag()
            "Capabilities - Net : $has_internet,Validation : $internet_validated"
            if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && has_internet && internet_validated) {
                val simOperator: String?
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // When a SIM operator string is available, its first three digits replace the
                // configuration's country code.
                var mcc = context.resources.configuration.mcc
                simOperator = tm.simOperator
                simOperator?.let {
                    it.substring(0, 3)?.let { m ->
                        mcc = m.toInt()
                    }
                }
                RcsRegistrationManager.getLogTag()
                "MCC : $mcc"
                // Without the permission the method returns false but, unlike the other failures,
                // leaves the scheduled work in place.
                if (ColorResources.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
                if (((tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) || (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR)) && 405 == mcc) {
                    val mPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    val appPrefs = AppPrefs(PreferencesFactory.create(mPrefs))
                    var lastFetch = appPrefs.waiLastFetch.get()
                    // Minutes since the last fetch, rounded down, with non-zero values padded by
                    // 2. Example: 10.5 minutes gives 10, then 12, so with frequency 60 the run
                    // proceeds only while currentRetry is between 1 and noOfRetry. Anything under
                    // one minute stays 0 and never passes.
                    var diff = ((System.currentTimeMillis() - lastFetch) / (1000 * 60).toLong())
                    val frequency = appPrefs.fetchFrequency.get().toLong()
                    val currentRetry = appPrefs.currentRetryCount.get().toLong()
                    val retryCount = appPrefs.noOfRetry.get().toLong()
                    if (diff > 0) diff += 2
                    RcsRegistrationManager.getWaiLogTag()
                    "WAI last fetch time - $lastFetch, $diff, $frequency"
                    // A frequency of zero or less turns the feature off by cancelling the periodic
                    // work.
                    if (frequency <= 0) {
                        RcsRegistrationManager.getWaiLogTag()
                        cancelWork()
                        return false
                    }
                    if (diff >= 1 && (diff >= frequency || (currentRetry > 0 && currentRetry <= retryCount))) {
                        RcsRegistrationManager.getWaiLogTag()
                        return true
                    }
                    RcsRegistrationManager.getWaiLogTag()
                    return false
                }
            }
            // Reached when the connection is not validated cellular or the network type or country
            // code does not match. The periodic work is cancelled, so only a new
            // schedulePeriodicWork call restarts it.
            RcsRegistrationManager.getWaiLogTag()
            cancelWork()
        } catch (e: Exception) {
            RcsRegistrationManager.getWaiLogTag()
            return false
        }
        return false
    }

    /**
     * Repeats the timing check on fresh preference values. If it passes, the current time is
     * written to waiLastFetch before enqueuing, so a run within the next minute sees diff 0 and
     * does nothing.
     */
    fun fetchCellId() {
        try {
            val mPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val appPrefs = AppPrefs(PreferencesFactory.create(mPrefs))
            val lastFetch = appPrefs.waiLastFetch.get()
            var diff = ((System.currentTimeMillis() - lastFetch) / (1000 * 60).toLong())
            val frequency = appPrefs.fetchFrequency.get().toLong()
            val currentRetry = appPrefs.currentRetryCount.get().toLong()
            val retryCount = appPrefs.noOfRetry.get().toLong()
            if (diff > 0) diff += 2
            RcsRegistrationManager.getWaiLogTag()
            "CellIdInfoService - WAI last fetch time - $lastFetch, Diff:$diff, Frequency:$frequency, retryCount:$currentRetry, currentRetry:$retryCount"
            if (diff >= 1 && (diff >= frequency || (currentRetry > 0 && currentRetry <= retryCount))) {
                appPrefs.waiLastFetch.set(System.currentTimeMillis())
                RcsRegistrationManager.getWaiLogTag()
                val intent = Intent()
                intent.component = ComponentName(applicationContext, CellIdInfoService::class.java)
                // JobIntentService requires one fixed job id for each service class, and 5 is the
                // id used for CellIdInfoService here.
                JobIntentService.enqueueWork(applicationContext, intent.component!!, 5, intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Always reports success, so WorkManager never retries on its own; retries come from
     * requestRetry scheduling one-time work.
     */
    override fun doWork(): Result {
        RcsRegistrationManager.getWaiLogTag()
        val context = applicationContext
        if (shouldFetchCellId(context)) {
            RcsRegistrationManager.getWaiLogTag()
            fetchCellId()
        }
        return Result.success()
    }
}
