package com.galsavik.messages.rcs

import android.content.Context
import android.content.Intent
import android.app.job.JobScheduler
import android.os.Looper
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.galsavik.messages.job.CellIDWorker
import com.galsavik.messages.job.CellIdInfoService
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.stubs.CellIdServer
import com.galsavik.messages.stubs.ImsStack
import com.galsavik.messages.stubs.LocalServer
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.AppPrefs
import unnamed.PreferencesFactory

/**
 * The cell id ("WhereAmI"): CellIDWorker, scheduled when the inbox's CDN config turns WAI on and due on the operator's
 * LTE network, queues CellIdInfoService (job 5), which asks the WAI server for a token, subscribes with it on the
 * server's WebSocket and hands the cell id of the answer to the stack, stores it and registers again, against the WAI
 * server's stand-in (CellIdServer, in front of LocalServer).
 */
@RunWith(RobolectricTestRunner::class)
class CellIdTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(app)))

    /** JobIntentService keeps its enqueuers, each with the JobScheduler of an earlier test's app: they go. */
    @Before
    fun forgetEnqueuers() = ReflectionHelpers.getStaticField<HashMap<*, *>>(JobIntentService::class.java, "sClassWorkEnqueuer").clear()

    @After
    fun stopServers() {
        CellIdServer.stop()
        LocalServer.stop()
    }

    @Test
    fun theWorkersRunStoresTheCellIdAndHandsItToTheStack() {
        runCellIdWork()
        assertEquals("405857-1234", ImsStack.cellId)
        assertEquals(1, CellIdServer.tokens.size)
        assertEquals(listOf("AT+SUB=1", "4058570000000001", "wai-token-1"), CellIdServer.subscriptions.single().split(",").take(3))
        assertEquals(0L, prefs.currentRetryCount.get())
    }

    @Test
    fun anUnauthorizedSubscriptionAuthenticatesAgain() {
        runCellIdWork { CellIdServer.revoked += "wai-token-1" }
        assertEquals(2, CellIdServer.tokens.size)
        assertEquals(listOf("wai-token-1", "wai-token-2"), CellIdServer.subscriptions.map { it.split(",")[2] })
    }

    /**
     * The registered phone opens the inbox: the served CDN config turns WAI on and schedules its work at the config's
     * frequency; the worker runs as WorkManager runs it, then the job it queued.
     */
    private fun runCellIdWork(serverSide: () -> Unit = {}) {
        LocalServer.start()
        CellIdServer.start()
        serverSide()
        defaultSmsAppWithOrganiser()
        rcsPhone()
        bootAndRunRcsClientJob()
        ImsStack.cellId = null
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        val scheduled = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("WAI").get().any { it.state == WorkInfo.State.ENQUEUED } }
        for (i in 0 until 100) if (!scheduled()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(true, scheduled())
        // WorkManager's jobs (SystemJobService) take none of the app's own job ids (5, 6, 7)
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertEquals(emptyList<Int>(), jobs.filter { it.service.className == SystemJobService::class.java.name && it.id in 5..7 }.map { it.id })
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, CellIDWorker::class.java.name, params) as Worker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(5)!!
        assertEquals(CellIdInfoService::class.java.name, job.service.className)
        val service = Robolectric.buildService(CellIdInfoService::class.java).create().get()
        // JobScheduler's part: the queued work goes to the service's (protected) onHandleWork.
        CellIdInfoService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent().setComponent(job.service))
        for (i in 0 until 200) if (prefs.cellId.get() != "405857-1234") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("405857-1234", prefs.cellId.get())
    }
}
