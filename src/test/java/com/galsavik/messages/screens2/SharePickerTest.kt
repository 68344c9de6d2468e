package com.galsavik.messages.screens2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import java.io.File
import android.provider.Telephony
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.JioMessageApplication
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.compose.SingleContactSelectionActivity
import com.galsavik.messages.messages.sync.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.Contact
import unnamed.PhoneNumber
import unnamed.RealmRepository
import unnamed.SmsMessage2

/** Text or pictures shared from another app: the launcher routes them to the contact picker, which opens compose for the pick. */
@RunWith(RobolectricTestRunner::class)
class SharePickerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screens' phone with the stack on a SIM of [simOperator]; by default an operator without RCS: the stack starts and does not register. */
    private fun phone(simOperator: String = "310260") {
        ScreensPhone.setUpWithStack(simOperator)
        ComponentHolder.component.messageProvider.get().accept.set(true) // the terms were accepted at the first start
    }

    /**
     * The launcher takes the share to the picker; after taps on the rows of [first], each answered, a tap on [name] (its row's
     * [tapped] view) and Done open compose, whose intent is returned.
     */
    private fun pickFor(share: Intent, name: String, first: List<String> = emptyList(), tapped: (View) -> View = { it.findViewById(R.id.primary) }): Intent {
        Robolectric.buildActivity(PermissionActivity::class.java, share).create() // it finishes in onCreate, as Android then goes no further
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SingleContactSelectionActivity::class.java.name, opened.component!!.className)
        val picker = Robolectric.buildActivity(SingleContactSelectionActivity::class.java, opened).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.contacts)
        ScreensPhone.idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        fun rows(): List<View> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1000, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.name).text.toString() == name }
        assertEquals(listOf("Asha Rao", "Bala Iyer", "Chitra Das"), rows().map { it.findViewById<TextView>(R.id.name).text.toString() })
        for (earlier in first) {
            row(earlier).findViewById<View>(R.id.primary).performClick()
            ScreensPhone.idleUntil { picker.findViewById<View>(R.id.checking).visibility == View.GONE } // its capability answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the list's animations end: its rows' views are reused
        }
        tapped(row(name)).performClick()
        ScreensPhone.idleUntil { picker.smsAddItemAdapter.selectedItems().singleOrNull()?.nameText == name }

        picker.findViewById<View>(R.id.selection_done).performClick()
        val compose = shadowOf(app).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, compose.component!!.className)
        return compose
    }

    @Test
    fun sharedTextGoesToThePickedContactsConversation() {
        phone()
        val compose = pickFor(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"), "Bala Iyer")
        assertEquals("9812345678", compose.getStringExtra("file_address"))
        assertEquals("Look at this", compose.getStringExtra("smsBody"))
        assertEquals(Telephony.Threads.getOrCreateThreadId(app, "9812345678"), compose.getLongExtra("threadId", 0))
    }

    @Test
    fun twoSharedPicturesAreSentToThePickedContactOnce() {
        phone()
        // The number is known to take files (its stored capability): the picker then takes it for attachments
        RealmRepository.realm.executeTransaction { RealmRepository.realm.where(PhoneNumber::class.java).equalTo("address", "9812345678").findAll().forEach { it.blocked = true } }
        val pictures = listOf("beach.jpg", "hills.jpg").map { name ->
            Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(ByteArray(64)) })
        }
        val compose = pickFor(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pictures)), "Bala Iyer")
        val screen = Robolectric.buildActivity(SMSActivity::class.java, compose).setup()

        fun sent() = RealmRepository.realm.where(SmsMessage2::class.java).equalTo("timeSent", compose.getLongExtra("threadId", 0))
            .findAll().mapNotNull { it.displayName }.sorted()
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); sent().size == 2 }
        screen.recreate() // a rotation: the share is not sent again
        JioMessageApplication.getExecutor().submit {}.get()
        RealmRepository.realm.refresh()
        assertEquals(listOf("beach.jpg", "hills.jpg"), sent())
    }

    /** [test] on the screens' phone with a SIM that registers RCS, whose stack answers [rcsUser] as an RCS user. */
    private fun onARegisteredPhone(rcsUser: String, test: () -> Unit) {
        System.setProperty("ims.rcs_users", rcsUser)
        try {
            phone("405857")
            test()
        } finally {
            System.clearProperty("ims.rcs_users")
        }
    }

    @Test
    fun onARegisteredPhoneAPictureGoesToTheContactTheStackFindsCapable() = onARegisteredPhone("9812345678") {
        val picture = Uri.fromFile(File(app.cacheDir, "beach.jpg").apply { writeBytes(ByteArray(64)) })
        val compose = pickFor(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(picture)), "Bala Iyer")
        assertEquals("9812345678", compose.getStringExtra("file_address"))
        // The stack's answer is stored with the number: it takes files
        fun capable() = RealmRepository.realm.where(PhoneNumber::class.java).equalTo("address", "9812345678").findAll().all { it.blocked }
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); capable() }
        assertTrue(capable())
    }

    @Test
    fun aTapOnASecondNumberAfterOtherContactsAnswersPicksThatRowsNumber() = onARegisteredPhone("9876543210,9812345678,9811122233") {
        RealmRepository.realm.executeTransaction { it.where(Contact::class.java).equalTo("lookupKey", "chitra").findFirst()!!.numbers.add(PhoneNumber("9811122233", "Work")) }
        val compose = pickFor(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"), "Chitra Das", listOf("Asha Rao", "Bala Iyer")) {
            it.findViewById<RecyclerView>(R.id.addresses).getChildAt(0)
        }
        assertEquals("9811122233", compose.getStringExtra("file_address"))
    }
}
