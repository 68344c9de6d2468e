/*
 * Each test checks work that the app sets up when it starts, then drives that work by hand. The
 * alarm and compaction tests open a store on the app's executor thread. They then fire the alarm's
 * PendingIntent, or run the worker's doWork on their own executor, and poll the main looper until
 * that thread's instance reports closed. The share-sheet test seeds four conversations and calls
 * the chooser service directly. The CleverTap test compares an event count before and after an
 * inbox opens.
 */
package com.galsavik.messages.bots

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.service.chooser.ChooserTargetService
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.clevertap.android.sdk.CleverTapAPI
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.job.RealmCompactWorker
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.service.AlarmReceiver
import com.galsavik.messages.utility.util.RecentListService
import io.realm.Realm
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Conversation
import unnamed.RealmRepository

/**
 * The app's own background services: the store size and cleanup alarm and the compaction work set up at start,
 * the direct-share targets of the share sheet, and the analytics events handed to CleverTap.
 */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun emptyStore() = defaultSmsAppWithOrganiser()

    /** The store as a background task of the app holds it (on the app's executor). */
    private fun backgroundStore(): Realm = JioMessageApplication.getExecutor().submit<Realm> { RealmRepository.realm }.get()

    /**
     * Up to 100 rounds of idle, check and 50 ms sleep, about 5 s in all; it returns early but
     * never fails on timeout, so each caller asserts afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(50) }
    }

    @Test
    fun storeAlarmArmedAtStartClosesTheBackgroundStoreOnceTheAppIsLeftAndArmsAgain() {
        // Runs main-looper tasks queued at start-up before the scheduled alarms are read.
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // singleOrNull gives null when no alarm, or more than one, targets AlarmReceiver, so a
        // later !! fails in either case.
        val alarm = { alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).savedIntent.component?.className == AlarmReceiver::class.java.name } }
        val first = alarm()!!
        assertEquals("DB_SIZE", shadowOf(first.operation).savedIntent.action)
        // Cancelling the first alarm takes it off the shadow's list, so a later alarm() can only
        // find the one armed again.
        app.getSystemService(AlarmManager::class.java).cancel(first.operation)
        // The user opens the inbox and leaves the app; a background task still holds the store
        Robolectric.buildActivity(JioMessageActivity::class.java).setup().pause().stop()
        val background = backgroundStore()

        // Sends the alarm's broadcast by hand instead of waiting for its time.
        first.operation!!.send()
        idleUntil { background.isClosed }
        assertTrue(background.isClosed)
        // After handling, the receiver has scheduled a fresh DB_SIZE alarm.
        assertEquals("DB_SIZE", shadowOf(alarm()!!.operation).savedIntent.action)
    }

    @Test
    fun compactionQueuedAtStartClosesTheBackgroundStore() {
        val queued = WorkManager.getInstance(app).getWorkInfosByTag(RealmCompactWorker::class.java.name).get()
        assertTrue(queued.any { it.state == WorkInfo.State.ENQUEUED })
        val background = backgroundStore()

        val executor = Executors.newSingleThreadExecutor()
        // Hand-built parameters: attempt count 1, generation 0, one single-thread executor as both
        // background and task executor, and progress and foreground updaters that return futures
        // which never complete.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        // The default factory builds the worker from its class name; the cast to Worker lets
        // doWork be called directly.
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, RealmCompactWorker::class.java.name, params) as Worker
        // doWork runs on the executor's thread, not the test thread, and must report success.
        assertEquals(ListenableWorker.Result.success(), executor.submit<ListenableWorker.Result> { worker.doWork() }.get())
        idleUntil { background.isClosed }
        assertTrue(background.isClosed)
    }

    @Test
    fun shareSheetOffersTheThreeNewestConversationsEachOpeningItsThread() {
        // Exactly one service must answer the chooser-target action; single throws otherwise.
        val service = app.packageManager.queryIntentServices(Intent(ChooserTargetService.SERVICE_INTERFACE), 0).single()
        assertEquals(RecentListService::class.java.name, service.serviceInfo.name)
        // Four conversations with dates 1000 to 4000 and names "Thread 1" to "Thread 4".
        RealmRepository.realm.executeTransaction { realm ->
            for (i in 1L..4L) realm.insertOrUpdate(Conversation(id = i, unreadCount = 1, date = i * 1000, name = "Thread $i"))
        }

        val targets = Robolectric.buildService(RecentListService::class.java).create().get().onGetChooserTargets(null, null)
        // Newest date first, cut at three, so Thread 1 (date 1000) is left out.
        assertEquals(listOf("Thread 4", "Thread 3", "Thread 2"), targets.map { it.title.toString() })
        assertEquals(SMSActivity::class.java.name, targets[1].componentName.className)
        // The second target is Thread 3, so its intent carries threadId 3.
        assertEquals(3L, targets[1].intentExtras.getLong("threadId"))
    }

    @Test
    fun screenViewsReachCleverTap() {
        val cleverTap = CleverTapAPI.getDefaultInstance(app)
        // maxOf clamps any negative count to 0, so the growth check starts from at least zero.
        val before = maxOf(cleverTap.getCount("SCREEN_VIEW"), 0)
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cleverTap.getCount("SCREEN_VIEW") > before)
    }
}
