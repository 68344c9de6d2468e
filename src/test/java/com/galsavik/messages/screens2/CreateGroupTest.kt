/*
 * Tests group creation with the messaging stack started on the default operator, which registers
 * RCS. Tapping the contact layout on CreateGroup starts the picker for a result, and the test
 * captures that request. The picker is built from the request's intent, two names are tapped, and
 * Done is pressed. The test then hands RESULT_OK back to CreateGroup itself and checks the
 * participant count. Finally it enters a title, taps create, and waits until a RealmContact with
 * both members is stored and compose has been started.
 */
package com.galsavik.messages.screens2

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.group.ContactSelectionActivity
import com.galsavik.messages.group.CreateGroup
import com.galsavik.messages.messages.compose.SMSActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RealmContact
import unnamed.RealmRepository

/** A chat group made on the group screen with members picked in the contact picker, while RCS is registered. */
@RunWith(RobolectricTestRunner::class)
class CreateGroupTest {

    @Before
    fun setUp() {
        ScreensPhone.setUpWithStack()
    }

    @Test
    fun twoPickedContactsMakeAGroupThatOpensInCompose() {
        val create = Robolectric.buildActivity(CreateGroup::class.java).setup().get()
        create.findViewById<View>(R.id.contactlayout).performClick()
        // The ForResult variant keeps the request so that receiveResult can answer it below.
        val pick = shadowOf(create).nextStartedActivityForResult
        assertEquals(ContactSelectionActivity::class.java.name, pick.intent.component!!.className)

        val picker = Robolectric.buildActivity(ContactSelectionActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.contacts)
        // Contacts may reach the adapter after later looper turns, so this polls for up to ten
        // seconds instead of idling once.
        ScreensPhone.idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        fun tap(name: String) {
            // The width is exact and the height unspecified. The 4000 pixel layout makes every row
            // a child, so rows are found by child index and matched on their name text.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1000, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.name).text.toString() == name }.findViewById<View>(R.id.primary).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        tap("Bala Iyer")
        tap("Chitra Das")
        // The selection can update after the taps' own idle, so this waits for both picks.
        ScreensPhone.idleUntil { picker.smsAddItemAdapter.selectedItems().size == 2 }
        assertEquals(2, picker.smsAddItemAdapter.selectedItems().size)
        picker.findViewById<View>(R.id.selection_done).performClick()
        // No data intent is passed, so only the result code reaches CreateGroup through this call.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, null)
        // The expected text is formatted with 3, although two contacts were picked.
        assertEquals(create.getString(R.string.participant_count, 3), create.findViewById<TextView>(R.id.participant_count).text.toString())

        create.findViewById<EditText>(R.id.groupTitle).setText("Trip")
        create.findViewById<View>(R.id.create).performClick()
        // refresh brings this Realm up to writes committed on other threads; without it the query
        // could keep seeing the empty store.
        ScreensPhone.idleUntil { RealmRepository.realm.refresh(); RealmRepository.realm.where(RealmContact::class.java).findAll().isNotEmpty() }
        val group = RealmRepository.realm.where(RealmContact::class.java).findAll().single()
        // Each member's first number, in pick order: Bala, then Chitra.
        assertEquals(listOf("9812345678", "9900112233"), group.itemList.map { it.numbersList[0]!!.address })
        assertEquals(SMSActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
