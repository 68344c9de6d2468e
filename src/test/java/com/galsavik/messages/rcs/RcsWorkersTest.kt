/*
 * Drives the two RCS WorkManager workers directly under Robolectric, without any WorkManager
 * instance. doWork builds real WorkerParameters, asks the default factory for the worker by class
 * name and calls its synchronous doWork on the test thread. One test checks that the periodic
 * worker leaves a pending JobScheduler job limited to cellular networks. The other counts success
 * broadcasts while the config worker deletes the stored config file and registers again. Both
 * first prepare the phone with rcsPhone, and the second also boots the RCS client with
 * bootAndRunRcsClientJob.
 */
package com.galsavik.messages.rcs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.galsavik.messages.job.RCSConfigFetchWorker
import com.galsavik.messages.job.RCSWorker
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RcsRegistrationManager

/** The RCS workers as WorkManager runs them: the periodic RCS check and the config refresh. */
@RunWith(RobolectricTestRunner::class)
class RcsWorkersTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** WorkManager's part: the default factory builds the worker, which then does its work. */
    private fun doWork(worker: Class<out Worker>): ListenableWorker.Result {
        // One single-thread executor serves both as the background executor and, wrapped in
        // WorkManagerTaskExecutor, as the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // Run attempt count is 1 and generation 0. The two trailing lambdas answer progress and
        // foreground updates with a future that is never set.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        // The default factory builds the worker from its class name. The cast to Worker means only
        // synchronous workers fit this helper.
        return (WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, worker.name, params) as Worker).doWork()
    }

    @Test
    fun rcsWorkerSchedulesTheRcsJobOnMobileData() {
        rcsPhone()
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        assertEquals(ListenableWorker.Result.success(), doWork(RCSWorker::class.java))
        // Job id 6 is looked up among the pending jobs. If no such job exists, null never equals
        // NETWORK_TYPE_CELLULAR, so this assertion also proves the job exists.
        assertEquals(JobInfo.NETWORK_TYPE_CELLULAR, scheduler.getPendingJob(6)?.networkType)
    }

    @Test
    fun configFetchDropsTheConfigAndRegistersAgain() {
        var registrations = 0
        // The receiver is registered before the boot so the first registration's broadcast is
        // counted too. The expected total of 2 is that one plus the one the config refresh causes.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { registrations++ }
        }, IntentFilter(RcsRegistrationManager.rcsSuccessAction))
        rcsPhone()
        bootAndRunRcsClientJob()
        // The config file is written after registration, so the test can see the worker delete it.
        val config = File(app.filesDir, "FixedVoiceCcsXML.dat").apply { writeText("<config/>") }

        doWork(RCSConfigFetchWorker::class.java)
        // Local broadcasts are delivered through the main looper, so it must be idled before the
        // counter is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(config.exists())
        assertEquals(2, registrations)
        assertTrue(RcsRegistrationManager.isRegistered())
    }
}
