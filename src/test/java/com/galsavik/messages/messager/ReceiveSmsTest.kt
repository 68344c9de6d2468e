package com.galsavik.messages.messager

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import com.galsavik.messages.JioMessageApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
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
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE)
    }

    /** A 3GPP SMS-DELIVER PDU: no SMSC, an international sender, GSM 7-bit text, time stamp 2026-12-16 10:20:30 UTC. */
    private fun deliverPdu(sender: String, text: String): ByteArray {
        val digits = sender.removePrefix("+")
        val semiOctets = (if (digits.length % 2 == 1) digits + "F" else digits).chunked(2).map { it.reversed() }
        val septets = text.toByteArray(Charsets.US_ASCII) // letters, digits and space are the same in GSM 7-bit
        val packed = ByteArray((septets.size * 7 + 7) / 8)
        septets.forEachIndexed { i, c ->
            val bit = i * 7
            packed[bit / 8] = (packed[bit / 8].toInt() or (c.toInt() shl (bit % 8))).toByte()
            if (bit % 8 > 1) packed[bit / 8 + 1] = (packed[bit / 8 + 1].toInt() or (c.toInt() shr (8 - bit % 8))).toByte()
        }
        val hex = "00" + "04" + "%02X".format(digits.length) + "91" + semiOctets.joinToString("") +
            "00" + "00" + "62216101020300" + "%02X".format(septets.size)
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray() + packed
    }

    private fun deliver(vararg pdus: ByteArray) {
        val intent = Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.packageName)
            .putExtra("format", "3gpp").putExtra("subscription", 1)
        if (pdus.isNotEmpty()) intent.putExtra("pdus", arrayOf<Any>(*pdus))
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The receive use case runs on the application's executor: wait for its row, then for the rest of its step. */
    private fun awaitReceived() {
        for (i in 0 until 100) if (providerInbox().isEmpty()) Thread.sleep(50)
        JioMessageApplication.getExecutor().submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun providerInbox(): List<Pair<String, String>> =
        app.contentResolver.query(Telephony.Sms.Inbox.CONTENT_URI, arrayOf("address", "body"), null, null, null)!!.use {
            generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(1) else null }.toList()
        }

    @Test
    fun deliveredSmsIsStoredInProviderAndStoreUnderItsConversation() {
        deliver(deliverPdu("+919876543210", "See you at 6"))
        awaitReceived()

        assertEquals(listOf("+919876543210" to "See you at 6"), providerInbox())
        val threadId = app.contentResolver.query(Telephony.Sms.Inbox.CONTENT_URI, arrayOf("thread_id"), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        val stored = RealmRepository.getMessagesByThreadSorted(threadId).map { it.address to it.readHintText() }
        assertEquals(listOf("+919876543210" to "See you at 6"), stored)
        assertEquals("See you at 6", ComponentHolder.component.conversationRepository().getConversation(threadId)?.snippet)
    }

    @Test
    fun broadcastWithoutPdusIsIgnored() {
        deliver()

        assertEquals(emptyList<Pair<String, String>>(), providerInbox())
        assertEquals(0, RealmRepository.realm.where(unnamed.SmsMessage2::class.java).findAll().size)
    }
}
