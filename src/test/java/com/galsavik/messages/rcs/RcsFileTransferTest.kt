package com.galsavik.messages.rcs

import android.content.Intent
import android.os.Looper
import android.view.View
import com.galsavik.messages.gallery.PreviewActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.RealmRepository
import unnamed.ViewIds

/**
 * RCS file transfer: a picture sent from the preview screen is uploaded to the file-transfer server the RCS config names (here
 * a server on this machine that asks for digest authentication, as the operator's does), then handed to the stack.
 */
@RunWith(RobolectricTestRunner::class)
class RcsFileTransferTest {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val uploads = mutableListOf<Pair<String, String>>()

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("ims.ft_http_cs_uri")
    }

    @Test
    fun pictureSentFromPreviewIsUploadedAndMarkedSent() {
        server.createContext("/rcs/ft/") { exchange ->
            val authorization = exchange.requestHeaders.getFirst("Authorization")
            val body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            if (authorization == null) {
                exchange.responseHeaders.add("WWW-Authenticate", "Digest realm=\"rcs\", qop=\"auth\", nonce=\"5f2c1d\"")
                exchange.sendResponseHeaders(401, -1)
            } else {
                uploads += authorization to body
                val info = "<file><file-info type=\"file\"><file-name>trip.jpg</file-name><data url=\"http://localhost/rcs/ft/1\"/></file-info></file>".toByteArray()
                exchange.sendResponseHeaders(200, info.size.toLong())
                exchange.responseBody.write(info)
            }
            exchange.close()
        }
        server.start()
        System.setProperty("ims.ft_http_cs_uri", "http://localhost:${server.address.port}/rcs/ft")
        rcsPhone()
        bootAndRunRcsClientJob()

        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "trip.jpg").apply { writeText("JPEG picture bytes") }
        val id = ComponentHolder.component.idSequence().next()
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, Intent().putExtra("FAddress", "+919876500006")
            .putExtra("FcontentType", "image/jpeg").putExtra("Fid", id).putExtra("FPath", picture.path)
            .putExtra("FName", "trip.jpg")).setup().get()
        preview.findViewById<View>(ViewIds.send).performClick()

        val status = { RealmRepository.getInstance().apply { refreshRealm() }.getMessageById(id)?.getChatPositionVar() }
        for (i in 0 until 100) if (status() != 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(1, uploads.size)
        assertTrue(uploads[0].first.startsWith("Digest username=\"rcs\""))
        assertTrue(uploads[0].second.contains("filename=trip.jpg") && uploads[0].second.contains("JPEG picture bytes"))
        assertTrue(Regex("name=\"tid\"\r\nContent-Type: text/plain\r\n\r\n[0-9a-f-]{36}\r\n").containsMatchIn(uploads[0].second))
        assertEquals(0, status())
    }
}
