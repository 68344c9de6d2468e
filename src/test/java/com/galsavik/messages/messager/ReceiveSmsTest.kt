/*
 * Feeds hand-built SMS-DELIVER PDUs to the app's receivers through real broadcasts. It then checks
 * what follows: provider inbox rows, Realm store messages, notifications and their actions, the
 * open inbox, the reply screen and the flash dialog. deliverPdu encodes a sender and a text, and
 * deliver wraps PDUs in a broadcast and idles the main looper. awaitReceived then waits, because
 * storing finishes on the application's executor. Provider or store reads made before
 * awaitReceived may find nothing. Each test starts from the inbox tests' empty store, with
 * RECEIVE_SMS added to the granted permissions.
 */
package com.galsavik.messages.messager

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.app.RemoteInput
import com.galsavik.messages.parser.CopyOtpAct
import com.galsavik.messages.parser.DMR
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.R
import com.galsavik.messages.messages.views.Class0Dialog
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTelephony
import android.widget.EditText
import com.galsavik.messages.messages.reply.SMSReplyActivity
import org.junit.Assert.assertNotNull
import android.provider.Telephony
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.smsServiceInPlace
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

/**
 * An SMS reaching the phone: the system's SMS_DELIVER broadcast, carrying the message as 3GPP deliver
 * PDUs, to the default SMS app's SmsReceiver, which stores it in the phone's SMS provider and the app's store.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiveSmsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun defaultSmsApp() {
        defaultSmsAppWithOrganiser()
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
    }

    /** A 3GPP SMS-DELIVER PDU: no SMSC, an international sender, GSM 7-bit text (class 0 with coding "10"), sent now (UTC). */
    private fun deliverPdu(sender: String, text: String, dataCoding: String = "00"): ByteArray {
        // Length and digits exclude the plus sign: "+919876543210" gives 12 digits.
        val digits = sender.removePrefix("+")
        // Digits are written in swapped pairs, an odd count first padded with F: "919876543210"
        // becomes 19 89 67 45 23 01.
        val semiOctets = (if (digits.length % 2 == 1) digits + "F" else digits).chunked(2).map { it.reversed() }
        val septets = text.toByteArray(Charsets.US_ASCII) // letters, digits and space are the same in GSM 7-bit
        // Seven bits per character, rounded up to whole bytes: 12 characters need (84 + 7) / 8 =
        // 11 bytes.
        val packed = ByteArray((septets.size * 7 + 7) / 8)
        // Character i starts at bit 7i. Its low bits go into byte bit/8, shifted up by bit%8, and
        // toByte drops what overflows. When bit%8 is 2 or more, the high bits that did not fit go
        // into the next byte, shifted down by 8 − bit%8. For example, i = 2 starts at bit 14, so
        // byte 1 takes c shl 6 and byte 2 takes c shr 2.
        septets.forEachIndexed { i, c ->
            val bit = i * 7
            packed[bit / 8] = (packed[bit / 8].toInt() or (c.toInt() shl (bit % 8))).toByte()
            if (bit % 8 > 1) packed[bit / 8 + 1] = (packed[bit / 8 + 1].toInt() or (c.toInt() shr (8 - bit % 8))).toByte()
        }
        // The digit count is written in hex (12 → 0C). The timestamp's year-in-century, month,
        // day, hour, minute, second and a zero zone are each printed as two decimal digits and
        // swapped, so minute 7 becomes 70. The user-data length counts characters, not packed
        // bytes.
        val hex = "00" + "04" + "%02X".format(digits.length) + "91" + semiOctets.joinToString("") +
            "00" + dataCoding +
            java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).let { t ->
                listOf(t.year % 100, t.monthValue, t.dayOfMonth, t.hour, t.minute, t.second, 0)
                    .joinToString("") { "%02d".format(it).reversed() }
            } + "%02X".format(septets.size)
        // The header hex becomes bytes two characters at a time, and the packed text follows it.
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray() + packed
    }

    private fun deliver(vararg pdus: ByteArray) {
        // setPackage confines the broadcast to this app, whose SMS_DELIVER receiver picks it up.
        val intent = Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.packageName)
            .putExtra("format", "3gpp").putExtra("subscription", 1)
        // With no PDUs there is no pdus extra at all, which the ignore test relies on.
        if (pdus.isNotEmpty()) intent.putExtra("pdus", arrayOf<Any>(*pdus))
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The receive use case runs on the application's executor: wait for its row, then for the rest of its step. */
    private fun awaitReceived() {
        // Up to 100 polls, 50 ms apart. On timeout it falls through, and the asserts report the
        // miss.
        for (i in 0 until 100) if (providerInbox().isEmpty()) Thread.sleep(50)
        // get() blocks until the empty task has run on the executor; the idle then runs whatever
        // that work posted to the main thread.
        JioMessageApplication.getExecutor().submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * use closes the cursor. The sequence ends at the first failed moveToNext and yields rows in
     * the provider's default order.
     */
    private fun providerInbox(): List<Pair<String, String>> =
        app.contentResolver.query(Telephony.Sms.Inbox.CONTENT_URI, arrayOf("address", "body"), null, null, null)!!.use {
            generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toList()
        }

    @Test
    fun deliveredSmsIsStoredInProviderAndStoreUnderItsConversation() {
        deliver(deliverPdu("+919876543210", "See you at 6"))
        awaitReceived()

        assertEquals(listOf("+919876543210" to "See you at 6"), providerInbox())
        // The only row's thread id; the store and the conversation repository are looked up by
        // this same id.
        val threadId = app.contentResolver.query(Telephony.Sms.Inbox.CONTENT_URI, arrayOf("thread_id"), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        val stored = RealmRepository.getMessagesByThreadSorted(threadId).map { it.address to it.readHintText() }
        assertEquals(listOf("+919876543210" to "See you at 6"), stored)
        assertEquals("See you at 6", ComponentHolder.component.conversationRepository().getConversation(threadId)?.snippet)
    }

    /** A plain message from one sender, then an OTP from another, each stored before the next test step. */
    private fun receiveFromTwoSenders() {
        deliver(deliverPdu("+919876543210", "See you at 6"))
        awaitReceived()
        deliver(deliverPdu("+919812345678", "123456 is your code"))
        // The provider already holds the first row, so wait for a second. awaitReceived's own poll
        // would return at once.
        for (i in 0 until 100) if (providerInbox().size < 2) Thread.sleep(50)
        awaitReceived()
    }

    /**
     * A getter, so the shadow wraps the current test's NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * The thread id of the first inbox row from the sender; the tests also use it as that thread's
     * notification id.
     */
    private fun threadOf(address: String) = app.contentResolver.query(Telephony.Sms.Inbox.CONTENT_URI,
        arrayOf("thread_id"), "address = ?", arrayOf(address), null)!!.use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun twoSendersAreShownInTheOpenInboxWithTheOtpCardAndNotifiedWithTheirActions() {
        // Opened before any SMS arrives, so the list and the OTP strip must follow the store while
        // already showing.
        val inbox = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        receiveFromTwoSenders()

        // Each sender's notification is posted under its thread id.
        val plain = notifications.getNotification(threadOf("+919876543210").toInt())!!
        assertEquals(listOf("Mark read", "Reply"), plain.actions.map { it.title.toString() })
        // The Reply action carries a single RemoteInput keyed "body", the key the reply test
        // fills.
        assertEquals("body", plain.actions[1].remoteInputs.single().resultKey)
        val otp = notifications.getNotification(threadOf("+919812345678").toInt())!!
        // The OTP thread gets Dismiss where the plain one has Reply.
        assertEquals(listOf("Mark read", "Dismiss"), otp.actions.map { it.title.toString() })

        val list = inbox.findViewById<View>(R.id.container).findViewById<RecyclerView>(R.id.recyclerView)
        // Compared as a set, since the row order is not what is checked.
        assertEquals(setOf("123456 is your code", "See you at 6"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.snippet).text.toString() }.toSet())
        val otpCards = inbox.findViewById<RecyclerView>(R.id.horizontal_otp_list_view)
        assertEquals(View.VISIBLE, otpCards.visibility)
        assertTrue(otpCards.getChildAt(0).findViewById<TextView>(R.id.description).text.contains("123456"))
    }

    /** Runs a notification action's PendingIntent as the system does, then waits for its use case. */
    private fun tap(action: PendingIntent, fillIn: Intent? = null) {
        // The fill-in intent is merged into the PendingIntent's own, which is how typed
        // RemoteInput results reach the receiver.
        action.send(app, 0, fillIn)
        shadowOf(Looper.getMainLooper()).idle()
        JioMessageApplication.getExecutor().submit {}.get()
        // A fixed pause before a last idle, for work still in flight after the executor drain.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Queries Realm directly for every stored message with exactly this address.
     */
    private fun storedFrom(address: String) =
        RealmRepository.realm.where(unnamed.SmsMessage2::class.java).equalTo("address", address).findAll()

    @Test
    fun notificationActionsReplyMarkReadCopyDismissAndDelete() {
        receiveFromTwoSenders()
        val plainThread = threadOf("+919876543210").toInt()
        val otpThread = threadOf("+919812345678").toInt()
        val plain = notifications.getNotification(plainThread)!!

        val reply = Intent()
        // Builds the fill-in the way the system does for typed input, with the text under the
        // "body" key.
        RemoteInput.addResultsToIntent(plain.actions[1].remoteInputs, reply, Bundle().apply { putString("body", "On my way") })
        tap(plain.actions[1].actionIntent, reply)
        assertEquals(setOf("See you at 6", "On my way"),
            RealmRepository.getMessagesByThreadSorted(plainThread.toLong()).map { it.readHintText() }.toSet())

        // Mark read must both cancel the plain notification and mark every stored message from
        // that sender read.
        tap(plain.actions[0].actionIntent)
        assertEquals(null, notifications.getNotification(plainThread))
        assertEquals(listOf(true), storedFrom("+919876543210").map { it.checkRead() }.distinct())

        // FLAG_NO_CREATE returns only a broadcast PendingIntent already made with the same request
        // code and intent, so the !! also asserts that receiving the OTP created one.
        val copy = PendingIntent.getBroadcast(app, otpThread + 60000, Intent(app, CopyOtpAct::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
        tap(copy)
        assertEquals("123456", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // On the OTP notification, the second action is Dismiss.
        tap(notifications.getNotification(otpThread)!!.actions[1].actionIntent)
        assertEquals(null, notifications.getNotification(otpThread))
        // Dismissing removes only the notification; the message stays stored.
        assertEquals(1, storedFrom("+919812345678").size)

        // Deletion runs through DMR with the thread and message ids. It finishes asynchronously,
        // so the store is polled up to 100 times, idling the looper each time.
        app.sendBroadcast(Intent(app, DMR::class.java).putExtra("threadId", otpThread.toLong())
            .putExtra("messageIds", storedFrom("+919812345678").map { it.getId() }.toLongArray()))
        for (i in 0 until 100) if (storedFrom("+919812345678").size > 0) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(50) }
        assertEquals(0, storedFrom("+919812345678").size)
        // The OTP row is gone from the provider too, while the plain sender's row remains.
        assertEquals(listOf("+919876543210"), providerInbox().map { it.first })
    }

    /** The manifest's filter takes a data SMS to a port (sms://localhost:<port>); it is sent on to the receiver it resolves to. */
    @Test
    fun dataSmsToAPortIsStoredAsAReceivedMessage() {
        // The port is in the URI. Resolving through the package manager checks that exactly one
        // manifest receiver matches; the broadcast is then made explicit to it.
        val intent = Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:16001"))
        val receiver = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo
        assertEquals(DataSmsReceiver::class.java.name, receiver.name)
        app.sendBroadcast(intent.setClassName(app, receiver.name).putExtra("format", "3gpp")
            .putExtra("pdus", arrayOf<Any>(deliverPdu("+919876543210", "PORT 42"))))
        shadowOf(Looper.getMainLooper()).idle()
        awaitReceived()

        assertEquals(listOf("+919876543210" to "PORT 42"), providerInbox())
    }

    @Test
    fun anSmsReceivedWhileAnotherAppIsDefaultIsStoredAndNotified() {
        // Another package is default, so SMS_RECEIVED is sent explicitly to the receiver that
        // handles that case.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms")
        ComponentHolder.component.messageProvider.get().lastSync.set(1L) // synced once before
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).setClassName(app, SmsReceiverNotDefaultApp::class.java.name)
            .putExtra("format", "3gpp").putExtra("pdus", arrayOf<Any>(deliverPdu("+919876543210", "See you at 6"))))
        shadowOf(Looper.getMainLooper()).idle()
        awaitReceived()

        assertEquals(listOf("See you at 6"), storedFrom("+919876543210").map { it.readHintText() })
        assertNotNull(notifications.getNotification(threadOf("+919876543210").toInt()))
    }

    /** With the reply setting on, a message opens the reply screen: the thread's last message and a field sent as the inline reply sends. */
    @Test
    fun theReplyScreenShowsTheLastMessageAndSendsTheReply() {
        // With the reply setting on, delivery starts SMSReplyActivity. smsServiceInPlace is called
        // before the reply is sent below.
        ComponentHolder.component.messageProvider.get().reply.set(true)
        smsServiceInPlace()
        deliver(deliverPdu("+919876543210", "See you at 6"))
        awaitReceived()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SMSReplyActivity::class.java.name, opened.component!!.className)
        // Built from the very intent that was started, so its extras are the ones the receive path
        // chose.
        val reply = Robolectric.buildActivity(SMSReplyActivity::class.java, opened).setup().get()
        val thread = reply.findViewById<RecyclerView>(R.id.messageList)
        // The list gets children only after a measure and layout pass, done here by hand at 1000 ×
        // 2000.
        thread.measure(0, 0); thread.layout(0, 0, 1000, 2000)
        assertEquals("See you at 6", thread.getChildAt(0).findViewById<TextView>(R.id.body).text.toString())

        reply.findViewById<EditText>(R.id.message).setText("On my way")
        reply.findViewById<View>(R.id.send).performClick()
        // Sending finishes the screen when done; poll up to 100 times, idling the looper each
        // time.
        for (i in 0 until 100) if (!reply.isFinishing) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(50) }
        assertTrue(reply.isFinishing)
        assertEquals(setOf("See you at 6", "On my way"),
            RealmRepository.getMessagesByThreadSorted(threadOf("+919876543210")).map { it.readHintText() }.toSet())
        // Sending the reply also leaves every stored message from the sender read.
        assertEquals(listOf(true), storedFrom("+919876543210").map { it.checkRead() }.distinct())
    }

    @Test
    fun classZeroMessageOpensTheFlashDialogInsteadOfBeingStored() {
        // With overlay drawing allowed, a class 0 message is expected to start Class0Dialog.
        ShadowSettings.setCanDrawOverlays(true)
        deliver(deliverPdu("+919876543210", "Flash alert", dataCoding = "10"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Class0Dialog::class.java.name, started.component!!.className)
        // The keyguard is locked before the dialog is built, so the dialog is created on a locked
        // phone.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val dialog = Robolectric.buildActivity(Class0Dialog::class.java, started).setup().get()
        assertEquals("Flash alert", dialog.findViewById<TextView>(R.id.message).text.toString())
        // The flash message is shown but not written to the provider.
        assertEquals(emptyList<Pair<String, String>>(), providerInbox())
    }

    @Test
    fun broadcastWithoutPdusOrWithAMalformedPduIsIgnored() {
        // Two malformed deliveries: one with no pdus extra, and one whose pdus is a String rather
        // than an array.
        deliver()
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.packageName)
            .putExtra("format", "3gpp").putExtra("pdus", "not a PDU array"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Pair<String, String>>(), providerInbox())
        // Neither delivery may reach the store either.
        assertEquals(0, RealmRepository.realm.where(unnamed.SmsMessage2::class.java).findAll().size)
    }
}
