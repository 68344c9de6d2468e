package com.galsavik.messages.rcs

import android.content.Context
import android.content.Intent
import android.app.job.JobScheduler
import android.os.Looper
import android.preference.PreferenceManager
import androidx.core.app.JobIntentService
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.galsavik.messages.job.CellIDWorker
import com.galsavik.messages.job.CellIdInfoService
import com.galsavik.messages.stubs.ImsStack
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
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
 * The cell id ("WhereAmI"): CellIDWorker, due on the operator's LTE network, queues CellIdInfoService (job 5), which
 * asks the WAI server for a token, subscribes with it on the server's WebSocket and hands the cell id of the answer
 * to the stack, stores it and registers again. The WAI server: one socket of this machine (the setting
 * messages.server) answering the auth call and the WebSocket, each subscription with the next of [replies].
 */
@RunWith(RobolectricTestRunner::class)
class CellIdTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(app)))
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val auths = AtomicInteger()
    private val subscriptions: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private var replies = listOf("AT+LOC=40587-1234")

    /** JobIntentService keeps its enqueuers, each with the JobScheduler of an earlier test's app: they go. */
    @Before
    fun forgetEnqueuers() = ReflectionHelpers.getStaticField<HashMap<*, *>>(JobIntentService::class.java, "sClassWorkEnqueuer").clear()

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("messages.server")
    }

    @Test
    fun theWorkersRunStoresTheCellIdAndHandsItToTheStack() {
        runCellIdWork()
        assertEquals("40587-1234", ImsStack.cellId)
        assertEquals(1, auths.get())
        assertEquals(listOf("AT+SUB=1", "4058570000000001", "wai-token-1"), subscriptions.single().split(",").take(3))
        assertEquals(0L, prefs.currentRetryCount.get())
    }

    @Test
    fun anUnauthorizedSubscriptionAuthenticatesAgain() {
        replies = listOf("ERROR 401 Unauthorized", "AT+LOC=40587-1234")
        runCellIdWork()
        assertEquals(2, auths.get())
        assertEquals(listOf("wai-token-1", "wai-token-2"), subscriptions.map { it.split(",")[2] })
    }

    /** The registered phone with WAI due (the CDN config's frequency); the worker runs, then the job it queued. */
    private fun runCellIdWork() {
        startServer()
        rcsPhone()
        bootAndRunRcsClientJob()
        prefs.fetchFrequency.set(60L)
        ImsStack.cellId = null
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
        for (i in 0 until 200) if (prefs.cellId.get() != "40587-1234") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("40587-1234", prefs.cellId.get())
    }

    private fun startServer() {
        System.setProperty("messages.server", "http://localhost:${server.localPort}/")
        thread(isDaemon = true) {
            while (true) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { socket.use { answer(it) } }
            }
        }
    }

    /** GET /WhereAmI/auth answers a new token; a WebSocket upgrade reads the subscription and answers it. */
    private fun answer(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val out = socket.getOutputStream()
        val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
        val key = head.firstOrNull { it.startsWith("Sec-WebSocket-Key:", true) }?.substringAfter(':')?.trim()
        if (key == null) {
            if (!head.first().startsWith("GET /WhereAmI/auth ")) return out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".toByteArray())
            val body = """{"token": "wai-token-${auths.incrementAndGet()}"}"""
            return out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
        }
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        // The client's text frame: masked, shorter than 126 bytes.
        input.read()
        val mask = ByteArray(4)
        val payload = ByteArray(input.read() and 0x7f)
        input.readFully(mask)
        input.readFully(payload)
        val reply = replies[subscriptions.size]
        subscriptions += String(ByteArray(payload.size) { (payload[it].toInt() xor mask[it % 4].toInt()).toByte() })
        out.write(byteArrayOf(0x81.toByte(), reply.length.toByte()) + reply.toByteArray() + byteArrayOf(0x88.toByte(), 0))
        while (input.read() != -1) { }
    }
}
