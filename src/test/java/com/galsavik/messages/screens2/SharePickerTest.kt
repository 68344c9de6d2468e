package com.galsavik.messages.screens2

import android.content.Intent
import android.provider.Telephony
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.compose.SingleContactSelectionActivity
import com.galsavik.messages.messages.sync.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder

/** Text shared from another app: the launcher routes it to the contact picker, which opens compose for the pick. */
@RunWith(RobolectricTestRunner::class)
class SharePickerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ScreensPhone.setUpWithStack(simOperator = "310260") // an operator without RCS: the stack starts and does not register
        ComponentHolder.component.messageProvider.get().accept.set(true) // the terms were accepted at the first start
    }

    @Test
    fun sharedTextGoesToThePickedContactsConversation() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this")
        Robolectric.buildActivity(PermissionActivity::class.java, share).create() // it finishes in onCreate, as Android then goes no further
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SingleContactSelectionActivity::class.java.name, opened.component!!.className)
        val picker = Robolectric.buildActivity(SingleContactSelectionActivity::class.java, opened).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.contacts)
        ScreensPhone.idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1000, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Asha Rao", "Bala Iyer", "Chitra Das"), rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        rows.first { it.findViewById<TextView>(R.id.name).text.toString() == "Bala Iyer" }
            .findViewById<View>(R.id.primary).performClick()
        ScreensPhone.idleUntil { picker.smsAddItemAdapter.selectedItems().size == 1 }

        picker.findViewById<View>(R.id.selection_done).performClick()
        val compose = shadowOf(app).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, compose.component!!.className)
        assertEquals("9812345678", compose.getStringExtra("file_address"))
        assertEquals("Look at this", compose.getStringExtra("smsBody"))
        assertEquals(Telephony.Threads.getOrCreateThreadId(app, "9812345678"), compose.getLongExtra("threadId", 0))
    }
}
