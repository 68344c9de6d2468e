/*
 * Job service that drives RCS registration from JobScheduler and arranges RCSWorker polling
 * through WorkManager. On creation it injects its dependencies and, unless RCSWorker work is
 * already running or enqueued, calls checkNetworkAndSchedule with the refresh period from
 * preferences. checkNetworkAndSchedule keeps RCSWorker scheduled only on a validated cellular LTE
 * or NR connection with mcc 405 and the phone-state permission, and cancels the unique RCSWorker
 * work in most other cases. RCSWorker in turn schedules this service as job 6, whose onStartJob
 * either asks the registration manager to react to the network or deregisters.
 */
package com.galsavik.messages.job

import android.Manifest
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.DeadObjectException
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.galsavik.messages.JioMessageApplication
import dagger.android.AndroidInjection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AppPrefs
import unnamed.RcsRegistrationManager
import unnamed.WorkConstraints

class RCSClientJobService : JobService() {

    @Inject
    lateinit var rCSClient: RcsRegistrationManager

    @Inject
    lateinit var prefs: AppPrefs

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        Log.v(RcsRegistrationManager.TAG, "onCreateRCS: Job")
        // Skipped when RCSWorker is already running or enqueued so the existing period is not
        // replaced; fromRetry false and minVal 0 select the periodic branch.
        if (!RCSWorker.isWorkScheduled) {
            checkNetworkAndSchedule(prefs.rcsRefresh.get().toLong(), false, 0)
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            Log.v(RcsRegistrationManager.TAG, "onDestroyRCS:")
        } catch (e:DeadObjectException){
            Log.e(RcsRegistrationManager.TAG, "onDestroyError: cause-"+e.cause+" msg-"+e.message)
        }
    }

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        Log.v(RcsRegistrationManager.TAG, "onStartJobRCS: ")
        jobParameters?.extras
        try {
            // With rcsDisabled true, registration is flagged pending and the manager is told about
            // a network change; with it false, the manager deregisters and the service stops
            // itself.
            if (prefs.rcsDisabled.get()) {
                RcsRegistrationManager.m_bRcsRegPending = true

                if (rCSClient != null) {
                    rCSClient.onNetworkChanged(null)
                }

            } else {
                Log.v(RcsRegistrationManager.TAG, "onStartJobRCS: ")
                RcsRegistrationManager.m_bRcsRegPending = false
                if (rCSClient != null) rCSClient.deregisterRcs()
                stopSelf()
            }
        } catch (e: Exception) { }
        // False tells JobScheduler the work is done. Exceptions above are dropped and still
        // return false.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        Log.v(RcsRegistrationManager.TAG, "onStopJobRCS: ")
        // Returning false asks JobScheduler not to reschedule the job after it is stopped.
        return false
    }

    /**
     * Schedules or cancels RCSWorker from the current active network: fromRetry enqueues a one-off
     * run delayed by minVal minutes, otherwise a timeVal above zero replaces the periodic run with
     * a timeVal-minute period.
     */
    fun checkNetworkAndSchedule(timeVal: Long, fromRetry: Boolean, minVal: Long) {

        val connectivityManager = applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connectivityManager.activeNetwork else null
            )
        // No capabilities returns without cancelling, so any existing RCSWorker work keeps
        // running.
        if(networkCapabilities==null){
            Log.v(RcsRegistrationManager.TAG, "NetworkCapabilities is null")
            return
        }
        val hasInternet = networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        Log.v(RcsRegistrationManager.TAG, "Capabilities - Net : $hasInternet,Validation : $isValidated")

        // Every failed condition from here on, including an mcc other than 405 or a non-retry call
        // with timeVal 0 or less, falls through to cancel the unique RCSWorker work at the end.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                hasInternet && isValidated) {
            val m_telephonyManager = applicationContext
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Config mcc and mnc are the fallback; a SIM operator string longer than three digits
            // overrides them, e.g. "12345" gives mcc 123 and mnc 45.
            var mcc = applicationContext.resources.configuration.mcc
            var mnc = applicationContext.resources.configuration.mnc
            val networkOperator = m_telephonyManager.simOperator
            if (networkOperator != null && networkOperator.length > 3) {
                val mccText = networkOperator.substring(0, 3)
                if (mccText != null) mcc = Integer.parseInt(mccText)
                val mncText = networkOperator.substring(3)
                if (mncText != null) mnc = Integer.parseInt(mncText)
            }
            Log.v(RcsRegistrationManager.TAG, "MCC : $mcc, MNC : $mnc, State : ${RcsRegistrationManager.getClientState()}")
            val permissionState = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE)
            // Like the null-capabilities case, a missing permission returns before the cancel at
            // the end.
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                Log.v(RcsRegistrationManager.TAG, "Phone state permission not enabled and not taking any action")
                return
            }
            if (m_telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_LTE ||
                    m_telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_NR) {
                if (405 == mcc) {
                    if (fromRetry) {
                        /*Here we are scheduling a One Time request with the delay
                         * calculated*/
                        Log.v(RcsRegistrationManager.JOB_TAG, "Retry Random one time request : $minVal")
                        val oneTimeWorkRequest = OneTimeWorkRequest
                                .Builder(RCSWorker::class.java)
                                .setConstraints(WorkConstraints.RCS_CONSTRAINTS)
                                .setInitialDelay(minVal, TimeUnit.MINUTES).build()
                        WorkManager.getInstance(JioMessageApplication.appContext).enqueue(oneTimeWorkRequest)
                        return
                    } else if (timeVal > 0) {
                        // Cancelling first lets the new request take effect despite KEEP, which
                        // would otherwise leave existing unique periodic work unchanged;
                        // WorkManager also raises periods below its 15-minute minimum.
                        WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
                        val periodicWorkRequest = PeriodicWorkRequest
                                .Builder(RCSWorker::class.java, timeVal, TimeUnit.MINUTES)
                                .setConstraints(WorkConstraints.RCS_CONSTRAINTS)
                                .build()
                        WorkManager.getInstance(JioMessageApplication.appContext).enqueueUniquePeriodicWork(
                            "RCSWorker", ExistingPeriodicWorkPolicy.KEEP,
                            periodicWorkRequest
                        )
                        return
                    }
                }
            }
        }
        //Cancel the polling as we dont have any condition with which RCS will work
        WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
        Log.v(RcsRegistrationManager.JOB_TAG, "Network capabilities NOT changed")
    }

}
