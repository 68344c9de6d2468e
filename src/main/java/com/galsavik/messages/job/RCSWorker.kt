/*
 * Worker that decides whether the RCS job should run: it stops its own unique RCSWorker work when
 * the app is not the default SMS app or when rcsDisabled is false, and otherwise schedules
 * RCSClientJobService through JobScheduler under job id 6 with a cellular network requirement.
 * Each path reports success, so no run asks WorkManager for a retry; repetition comes from the
 * periodic or one-time requests that RCSClientJobService enqueues.
 */
package com.galsavik.messages.job

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galsavik.messages.JioMessageApplication
import java.util.concurrent.ExecutionException
import unnamed.AppPrefs
import unnamed.PreferencesFactory
import unnamed.RcsRegistrationManager
import unnamed.isDefaultSmsApp

class RCSWorker(context: Context, params: WorkerParameters) : Worker(context, params ) {

    companion object {
        /**
         * Cancels the unique RCS work
         */
        private fun cancelWork() {
            WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("RCSWorker")
        }

        /**
         * @return true if the unique work is running or enqueued
         */
        val isWorkScheduled: Boolean
            get() {
                // statuses.get() waits for WorkManager's answer; a failure is printed and reported
                // as not scheduled, as is an empty list or one holding only finished, failed,
                // cancelled or blocked entries.
                val statuses = WorkManager.getInstance(JioMessageApplication.appContext).getWorkInfosForUniqueWork("RCSWorker")
                try {
                    val workInfoList = statuses.get()
                    Log.v(RcsRegistrationManager.TAG, "isWorkScheduled - " + workInfoList.size)
                    for (workInfo in workInfoList) {
                        val workStatus = workInfo.state
                        Log.v(RcsRegistrationManager.TAG, "isWorkScheduled - " + workStatus)
                        if (workStatus == WorkInfo.State.RUNNING || workStatus == WorkInfo.State.ENQUEUED) return true
                    }
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                return false
            }
    }

         override fun doWork() : ListenableWorker.Result{
                    if (!isDefaultSmsApp(applicationContext)) {
                        /*Cancel the work as the app is not the default SMS app*/
                        Log.v(RcsRegistrationManager.JOB_TAG, "Another app is set as Default SMS App for the Device")
                        cancelWork()
                        return ListenableWorker.Result.success()
                    }
                    else if (!AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(applicationContext))).rcsDisabled.get()) {
                        Log.v(RcsRegistrationManager.TAG, "RCS Service ready : ")
                        RcsRegistrationManager.m_bRcsRegPending = false
                        cancelWork()
                        return ListenableWorker.Result.success()
                    }
                    Log.v(RcsRegistrationManager.JOB_TAG, "Schedule Job for RCS")
                    val m_JobScheduler = applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                    val serviceComponent = ComponentName(applicationContext, RCSClientJobService::class.java)
                    // Scheduling again with the same id 6 replaces any pending job with that id
                    // instead of adding a second one.
                    val builder = JobInfo.Builder(6, serviceComponent)
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_CELLULAR)
                    m_JobScheduler.schedule(builder.build())
                    return ListenableWorker.Result.success()
                }
}
