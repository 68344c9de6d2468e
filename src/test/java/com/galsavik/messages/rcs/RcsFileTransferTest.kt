package com.galsavik.messages.rcs

import android.content.Intent
import android.os.Looper
import android.view.View
import com.galsavik.messages.gallery.PreviewActivity
import com.galsavik.messages.stubs.FileTransferServer
import com.galsavik.messages.stubs.LocalServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.RcsRegistrationManager
import unnamed.RealmRepository
import unnamed.ViewIds

/**
 * RCS file transfer: a picture sent from the preview screen is uploaded to the file-transfer server the RCS config names (the
 * stand-in served by LocalServer, which asks for digest authentication, as the operator's does), then handed to the stack,
 * which reports it sent, then delivered.
 */
@RunWith(RobolectricTestRunner::class)
class RcsFileTransferTest {

    @After
    fun stopServer() = LocalServer.stop()

    @Test
    fun pictureSentFromPreviewIsUploadedThenSentAndDelivered() {
        LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()

        val sent = countSentReports()
        val id = sendPictureFromPreview("trip.jpg")

        for (i in 0 until 100) if (statusOf(id) != 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val upload = FileTransferServer.uploads.single()
        assertEquals(listOf("rcs", "trip.jpg", "JPEG picture bytes"), listOf(upload.user, upload.name, String(upload.bytes)))
        assertEquals(RealmRepository.getInstance().getMessageById(id)?.readLabel(), upload.tid)
        assertEquals(0, statusOf(id))
        // Both "sent" reports are being stored before the test moves the clock to the delivery
        for (i in 0 until 100) if (sent.get() < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        for (i in 0 until 100) if (statusOf(id) != 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(2, statusOf(id))
    }

    private fun sendPictureFromPreview(name: String): Long {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("JPEG picture bytes") }
        val id = ComponentHolder.component.idSequence().next()
        Robolectric.buildActivity(PreviewActivity::class.java, Intent().putExtra("FAddress", "+919876500006")
            .putExtra("FcontentType", "image/jpeg").putExtra("Fid", id).putExtra("FPath", picture.path)
            .putExtra("FName", name)).setup().get().findViewById<View>(ViewIds.send).performClick()
        return id
    }

    private fun statusOf(id: Long) = RealmRepository.getInstance().apply { refreshRealm() }.getMessageById(id)?.getChatPositionVar()

    @Test
    fun aPictureIsMarkedFailedWhenTheServerAnswersWithoutAskingToSignIn() {
        val server = LocalServer.start()
        rcsPhone()
        bootAndRunRcsClientJob()
        // A file-transfer address where nothing is served: the server answers 404, not 401
        RcsRegistrationManager.ftHttpCsUri = server + "no-ft"

        val id = sendPictureFromPreview("lake.jpg")

        for (i in 0 until 100) if (statusOf(id) != 1) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(1, statusOf(id))
        assertEquals(0, FileTransferServer.uploads.size)
    }

    @Test
    fun aPictureSentBeforeRegistrationIsUploadedOnceWhenItRegisters() {
        LocalServer.start()
        rcsPhone()
        RcsRegistrationManager.rcsEnabled = false // not registered yet: the picture waits in the queue

        val id = sendPictureFromPreview("hill.jpg")
        val stored = { RealmRepository.getInstance().apply { refreshRealm() }.getMessageById(id) }
        for (i in 0 until 100) if (stored() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(0, FileTransferServer.uploads.size)
        RcsRegistrationManager.rcsEnabled = true
        bootAndRunRcsClientJob()

        for (i in 0 until 100) if (statusOf(id) != 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        Thread.sleep(500) // time for a second upload, were there one
        assertEquals(listOf("hill.jpg"), FileTransferServer.uploads.map { it.name })
    }
}
