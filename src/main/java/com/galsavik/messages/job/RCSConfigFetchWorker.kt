/*
 * Worker that discards the stored RCS config file and, when the registration manager reports
 * client state 4 or 5, deregisters and restarts registration through onNetworkChanged(null). Its
 * companion cancels or inspects the unique work named rcsConfigTime; that work is not scheduled
 * here.
 */
package com.galsavik.messages.job

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galsavik.messages.JioMessageApplication
import java.util.concurrent.ExecutionException
import javax.inject.Inject
import unnamed.ComponentHolder
import unnamed.RcsRegistrationManager

class RCSConfigFetchWorker(context: Context, params: WorkerParameters) : Worker(context, params){


  @Inject
  lateinit var rcsClient: RcsRegistrationManager

  /**
   * Injection runs in the constructor, so rcsClient is set before WorkManager calls doWork.
   */
  init {
    ComponentHolder.component.inject(this)
  }

  companion object {
    /**
     * Cancels the unique RCS config fetch work
     */
    fun cancelWork() {
      val operation =
        WorkManager.getInstance(JioMessageApplication.appContext).cancelUniqueWork("rcsConfigTime")
      // operation.result is a future; it is logged, not waited on, so the cancel may still be
      // pending.
      Log.v(RcsRegistrationManager.TAG, "cancelRCSConfigFetchWorker: ${operation.result}")
    }

    /**
     * @return true if the unique work is running or enqueued
     */
    val isWorkScheduled: Boolean
      get() {
        // Blocks on the future; any execution or interrupt failure is printed and treated as not
        // scheduled, and an empty list also yields false.
        val statuses =
          WorkManager.getInstance(JioMessageApplication.appContext).getWorkInfosForUniqueWork("rcsConfigTime")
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
    // The file is deleted in every client state, before the state check.
    RcsRegistrationManager.deleteRcsConfigFile(applicationContext)
    Log.v(RcsRegistrationManager.TAG, "doWork:RCSConfigFetchWorker "+ RcsRegistrationManager.getClientState())
    if (RcsRegistrationManager.getClientState() == 4 || RcsRegistrationManager.getClientState() == 5) {
      rcsClient.deregisterRcs()
      rcsClient.onNetworkChanged(null)
    }
    return ListenableWorker.Result.success()
  }

  override fun onStopped() {
    Log.v(RcsRegistrationManager.TAG, "onStopped:RCSConfigFetchWorker")
    super.onStopped()
  }
}
