/*
 * Tests the broadcast list screen under Robolectric, reached the way a user reaches it. Before
 * each test, ScreensPhone.setUp seeds three contacts. open() then taps the inbox's broadcast menu
 * item, builds the started BroadcastGroupActivity from the captured intent, and lays out its
 * contact list so that rows can be tapped. The first test picks the rows at positions 0 and 2 and
 * taps create. It checks that exactly one hidden Conversation holds those two addresses, that
 * compose opens for its thread, and that compose's info menu item leads back to the list screen.
 * The second test shows that a single pick stores nothing and leaves the screen open.
 */
package com.galsavik.messages.screens2

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.messages.compose.SMSActivity
import com.galsavik.messages.messages.group.BroadcastGroupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import unnamed.Conversation
import unnamed.RealmRepository

/** The broadcast list screen, opened from the inbox's menu as a user opens it. */
@RunWith(RobolectricTestRunner::class)
class BroadcastListTest {

    @Before
    fun setUp() = ScreensPhone.setUp()

    private fun open(): Pair<BroadcastGroupActivity, RecyclerView> {
        val inbox = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        inbox.onOptionsItemSelected(RoboMenuItem(R.id.compose_broadcast))
        // nextStartedActivity pops the intent the inbox just started, so building the screen from
        // it hands over whatever extras the menu action set.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(BroadcastGroupActivity::class.java, opened).setup().get()
        // Runs the work posted to the main looper so the adapter is filled before the list is laid
        // out.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.contact_list)
        // Robolectric lays out nothing by itself, and RecyclerView binds rows only on layout;
        // without this, findViewHolderForAdapterPosition returns null and the !! calls throw.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return screen to list
    }

    @Test
    fun twoPickedContactsMakeABroadcastListThatOpensInCompose() {
        val (screen, list) = open()
        // One row per seeded contact.
        assertEquals(3, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screen.findViewById<View>(R.id.create).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single throws on zero or several matches, so this also proves that exactly one hidden
        // conversation was stored.
        val broadcast = RealmRepository.realm.where(Conversation::class.java).findAll().single { it.isHidden }
        // Positions 0 and 2 give these two numbers, in the order they were tapped.
        assertEquals(listOf("9876543210", "9900112233"), broadcast.contacts.map { it.address })
        val compose = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SMSActivity::class.java.name, compose.component!!.className)
        // The default of 0 makes a missing extra fail unless the id is itself 0.
        assertEquals(broadcast.id, compose.getLongExtra("threadId", 0))
        assertTrue(screen.isFinishing)
        // The list's info, from its thread's menu
        shadowOf(Robolectric.buildActivity(SMSActivity::class.java, compose).setup().get()).clickMenuItem(R.id.broadcast_list_info)
        val info = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BroadcastGroupActivity::class.java.name, info.component!!.className)
        assertEquals(broadcast.id, info.getLongExtra("threadId", 0))
    }

    @Test
    fun oneContactIsNotEnoughForABroadcastList() {
        val (screen, list) = open()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.findViewById<View>(R.id.create).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With one pick, no hidden conversation may exist at all.
        assertTrue(RealmRepository.realm.where(Conversation::class.java).findAll().none { it.isHidden })
        // The screen stays open, so the user can still add a second contact.
        assertFalse(screen.isFinishing)
    }
}
