/*
 * Drives RCS 1:1 chat end to end on a registered phone. Each test starts an event through ImsStack
 * or the message repository, then polls the refreshed Realm store until the expected row, status
 * or notification shows. Replies from the stack are written on other threads, so every check goes
 * through awaitStored, which idles the main looper between polls. Delivery and typing timeouts are
 * reached by moving the main looper's clock with idleFor rather than by sleeping. The file tests
 * start LocalServer themselves and stop it once the downloads are done.
 */
package com.galsavik.messages.rcs

import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.messages.group.MessageInfoActivity
import com.galsavik.messages.stubs.FileTransferServer
import org.robolectric.Robolectric
import android.os.Looper
import com.galsavik.messages.stubs.ImsStack
import com.galsavik.messages.stubs.LocalServer
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.RealmRepository
import unnamed.RcsRegistrationManager
import unnamed.SmsMessage2
import unnamed.id

/**
 * RCS 1:1 chat on the registered phone: a message sent goes through the stack, one arriving from it is stored, files arriving
 * together are stored and each downloaded, a contact card's name shows in its info, its sender's typing shows.
 */
@RunWith(RobolectricTestRunner::class)
class RcsChatTest {

    /**
     * Runs before every test, so each starts registered; the assert stops a test at once if
     * registration did not complete, rather than letting it fail later on a missing status.
     */
    @Before
    fun registered() {
        rcsPhone()
        bootAndRunRcsClientJob()
        assertTrue(RcsRegistrationManager.isRegistered())
    }

    /** The stack's answers reach the store on the io threads: wait for the stored message to match. */
    private fun awaitStored(matches: () -> Boolean) {
        // At most 200 polls 50 ms apart, about 10 seconds; on timeout it returns quietly and the
        // caller's assertEquals reports the mismatch.
        for (i in 0 until 200) {
            // Idling first lets callbacks that the io threads posted to the main looper run before
            // the check.
            shadowOf(Looper.getMainLooper()).idle()
            if (matches()) return
            Thread.sleep(50)
        }
    }

    /**
     * refreshRealm comes first so a write committed on another thread is seen; the result is null
     * while no message with that id is stored.
     */
    private fun statusOf(id: Long) = RealmRepository.getInstance().apply { refreshRealm() }.getMessageById(id)?.getChatPositionVar()

    @Test
    fun sentMessageIsSentThenDelivered() {
        // The id comes from the app's own sequence, so statusOf can find the stored row by it
        // after sending.
        val message = SmsMessage2().apply {
            address = "+919876500002"
            writeHintText("Lunch at one?")
            writeArchived(true)
            id = ComponentHolder.component.idSequence().next()
        }
        ComponentHolder.component.messageRepository().sendChatMessage2(message, false)

        // Status 0 must be reached before the clock moves, so the sent state cannot be written
        // after the delivery.
        awaitStored { statusOf(message.id) == 0 }
        assertEquals(0, statusOf(message.id))
        // One second of looper time passes, then the test waits for the delivered status 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitStored { statusOf(message.id) == 2 }
        assertEquals(2, statusOf(message.id))
    }

    @Test
    fun arrivingMessageIsStoredAndNotified() {
        ImsStack.receiveMessage("rcs-msg-1", "+919876500003", "Are you coming?", "Asha")

        // The query filters by this sender's address and runs again on each call, so each poll
        // sees fresh rows.
        val stored = { RealmRepository.getInstance().apply { refreshRealm() }.realm.where(SmsMessage2::class.java)
            .equalTo("address", "+919876500003").findAll().map { it.readHintText() } }
        awaitStored { stored().isNotEmpty() }
        assertEquals(listOf("Are you coming?"), stored())
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        awaitStored { notifications.allNotifications.isNotEmpty() }
        // The body is read from the android.text extra, the key of Notification.EXTRA_TEXT.
        assertEquals("Are you coming?", notifications.allNotifications.single().extras.getCharSequence("android.text").toString())
    }

    @Test
    fun arrivingFilesAreStoredInTheirConversationEachDownloadedAndNotified() {
        // start returns the server's base URL, on which the file URLs below are built.
        val server = LocalServer.start()
        // The served picture is fetched once so its size goes into each payload and its bytes can
        // be compared with the download.
        val picture = URL(server + "bots/travel.png").readBytes()
        val names = (1..4).map { "travel$it.png" }
        // Four files from one sender; each payload is name, size, MIME type and URL, and all four
        // point at the same picture.
        names.forEach { ImsStack.receiveFile("rcs-$it", "+919876500008", "Kiran", listOf(it, picture.size.toString(), "image/png", server + "bots/travel.png")) }

        val stored = { RealmRepository.getInstance().apply { refreshRealm() }.realm.where(SmsMessage2::class.java)
            .equalTo("address", "+919876500008").findAll().toList() }
        // Waits for all four rows at status 7; LocalServer is stopped only after that, so no
        // download is cut short.
        awaitStored { stored().size == 4 && stored().all { it.getChatPositionVar() == 7 } }
        LocalServer.stop()
        assertEquals(List(4) { 7 }, stored().map { it.getChatPositionVar() })
        // readGreeting holds the stored file's path; names are sorted so the check does not rely
        // on the order rows are stored in.
        assertEquals(names, stored().map { File(it.readGreeting()!!).name }.sorted())
        assertEquals(picture.toList(), File(stored()[0].readGreeting()!!).readBytes().toList())
        // readTimeSent gives the thread id, whose conversation must have this sender as its only
        // recipient.
        val conversation = ComponentHolder.component.conversationRepository().apply { RealmRepository.refreshRealm() }.getConversation(stored()[0].readTimeSent())
        assertEquals(listOf("+919876500008"), conversation?.recipients?.map { it.address })
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        awaitStored { notifications.allNotifications.isNotEmpty() }
        // Four files arriving together give one notification, not four.
        assertEquals(1, notifications.allNotifications.size)
        // Named by its kind in the notification and the inbox, as a PDF is
        assertEquals("Image received", notifications.allNotifications.single().extras.getCharSequence("android.text").toString())
        assertEquals("Image received", conversation?.snippet)
        // A PDF from a second sender adds a second notification with the file wording.
        ImsStack.receiveFile("rcs-file-2", "+919876500009", "Ravi", listOf("menu.pdf", "9", "application/pdf", server + "bots/menu.pdf"))
        awaitStored { notifications.allNotifications.size == 2 }
        assertEquals(listOf("File received", "Image received"), notifications.allNotifications.map { it.extras.getCharSequence("android.text").toString() }.sorted())
    }

    @Test
    fun anArrivingContactCardIsReadAndItsInfoShowsItsNameAndNumber() {
        val server = LocalServer.start()
        // The card is put on the file-transfer server under card-1, the path the incoming URL
        // names; its vCard FN and TEL are what the info screen must show.
        FileTransferServer.uploads += FileTransferServer.Upload("tid-card", "asha.vcf", "text/x-vcard",
            "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Asha Rao\r\nTEL;TYPE=CELL:9876543210\r\nEND:VCARD\r\n".toByteArray(), "kiran", "card-1")
        ImsStack.receiveFile("rcs-card", "+919876500010", "Kiran", listOf("asha.vcf", "70", "text/x-vcard", server + "rcs/ft/card-1"))
        val card = { RealmRepository.getInstance().apply { refreshRealm() }.realm.where(SmsMessage2::class.java)
            .equalTo("address", "+919876500010").findFirst() }
        awaitStored { card()?.getChatPositionVar() == 7 }
        LocalServer.stop()
        // The info screen gets the stored message's id under the chatId extra.
        val info = Robolectric.buildActivity(MessageInfoActivity::class.java, Intent().putExtra("chatId", card()!!.id)).setup().get()
        assertEquals("Asha Rao" to "9876543210", info.findViewById<TextView>(R.id.contacts_name).text.toString() to
            info.findViewById<TextView>(R.id.contacts_size).text.toString())
    }

    @Test
    fun typingShowsOnTheConversationForTwentySeconds() {
        ImsStack.receiveMessage("rcs-msg-2", "+919876500007", "Hi", "Dev")
        // The thread id comes from a first message, which must be stored before typing can show on
        // its conversation.
        val threadId = { RealmRepository.getInstance().apply { refreshRealm() }.realm.where(SmsMessage2::class.java)
            .equalTo("address", "+919876500007").findFirst()?.readTimeSent() }
        awaitStored { threadId() != null }
        // The conversation's isReadable field is what this test reads as the typing flag.
        val typing = { ComponentHolder.component.conversationRepository().apply { RealmRepository.refreshRealm() }.getConversation(threadId()!!)?.isReadable }

        ImsStack.composing("+919876500007", true)
        awaitStored { typing() == true }
        assertEquals(true, typing())
        // No stop event is sent: twenty seconds of looper time alone must clear the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        awaitStored { typing() == false }
        assertEquals(false, typing())
    }
}
