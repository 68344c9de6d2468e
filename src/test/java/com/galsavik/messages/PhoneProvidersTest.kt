package com.galsavik.messages

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.Telephony
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The phone's provider stand-ins answer as the app's ConversationDataSource and CanonicalAddressProvider read them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhoneProvidersTest {

    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    @Before
    fun install() = installPhoneProviders()

    @Test
    fun smsShowsInItsConversation() {
        val first = resolver.insert(Telephony.Sms.Inbox.CONTENT_URI, ContentValues().apply {
            put("address", "+919876543210"); put("body", "Hello"); put("date", 1000L)
        })!!
        resolver.insert(Telephony.Sms.CONTENT_URI, ContentValues().apply {
            put("address", "9876543210"); put("body", "Your OTP is 1234"); put("date", 2000L); put("type", 2)
        })
        val threadId = Telephony.Threads.getOrCreateThreadId(RuntimeEnvironment.getApplication(), "+91 98765 43210")

        val projection = arrayOf("_id", "date", "recipient_ids", "message_count", "read", "snippet")
        resolver.query(Uri.parse("content://mms-sms/conversations?simple=true"), projection, "date > 0", null, "date desc")!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(threadId, it.getLong(0))
            assertEquals(2000L, it.getLong(1))
            assertEquals(2, it.getInt(3))
            assertEquals(0, it.getInt(4))
            assertEquals("Your OTP is 1234", it.getString(5))
            val recipientId = it.getString(2).toLong()
            resolver.query(Uri.parse("content://mms-sms/canonical-addresses"), null, "_id = ?", arrayOf(recipientId.toString()), null)!!.use { address ->
                address.moveToFirst()
                assertEquals("+919876543210", address.getString(1))
            }
        }

        // Marking the thread read reaches the unread inbox message; deleting the messages drops the thread.
        resolver.update(ContentUris.withAppendedId(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, threadId),
            ContentValues().apply { put("read", true); put("seen", true) }, "read = 0", null)
        resolver.query(first, arrayOf("read", "thread_id"), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
            assertEquals(threadId, it.getLong(1))
        }
        resolver.delete(ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId), null, null)
        resolver.query(Telephony.Threads.CONTENT_URI, null, null, null, null)!!.use { assertEquals(0, it.count) }
    }
}
