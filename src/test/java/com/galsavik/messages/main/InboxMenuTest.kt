/*
 * Drives the inbox activity's options menu and its aeroplane-mode banner under Robolectric. Each
 * test resets the phone with defaultSmsAppWithOrganiser and launches JioMessageActivity. The menu
 * tests then call onOptionsItemSelected with a fake menu item. They read back either the intent
 * the activity started or the views after the selection. The banner test rewrites the aeroplane
 * setting and fires the registered network callbacks by hand, idling the main looper after each
 * step so views have caught up before they are read.
 */
package com.galsavik.messages.main

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.messages.group.BroadcastGroupActivity
import com.galsavik.messages.messages.search.JioMessageSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.ComponentHolder
import unnamed.Conversation
import unnamed.ConversationAddress
import unnamed.NetworkMonitor
import unnamed.RealmRepository
import com.galsavik.messages.messages.settings.SettingsActivity
import unnamed.SmsMessage2

/** The inbox's options menu and its connectivity banner, set up as InboxTest sets up the inbox. */
@RunWith(RobolectricTestRunner::class)
class InboxMenuTest {

    /**
     * A getter, so each use reads the application Robolectric built for the current test rather
     * than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        // Robolectric keeps statics from test to test: NetworkMonitor's callback belongs to an earlier app.
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): JioMessageActivity {
        val activity = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        // Idles the main looper so work the activity posted while being set up has run before any
        // view is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Checks the condition before each idle and polls for up to ten seconds. On timeout it returns
     * quietly, leaving the following assert to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun searchBroadcastSettingsAndDefaultSmsStartTheirScreens() {
        val activity = launch()

        // Selects the item, then takes the intent it started: startActivity intents land in the
        // application shadow's queue, for-result ones in the activity shadow's. Each read removes
        // the intent, so each call sees only its own item's screen.
        fun started(item: Int) = activity.onOptionsItemSelected(RoboMenuItem(item)).let {
            shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivityForResult.intent
        }

        assertEquals(JioMessageSearchActivity::class.java.name, started(R.id.search).component!!.className)
        val broadcast = started(R.id.compose_broadcast)
        assertEquals(BroadcastGroupActivity::class.java.name, broadcast.component!!.className)
        // getBooleanExtra falls back to false, so this fails both when the extra is false and when
        // it is missing.
        assertTrue(broadcast.getBooleanExtra("broadcast", false))
        assertEquals(SettingsActivity::class.java.name, started(R.id.settings).component!!.className)
        // The default-SMS item is checked only by the role it requests, the SMS role under
        // EXTRA_ROLE_NAME.
        assertEquals(RoleManager.ROLE_SMS, started(R.id.defaultSms).getStringExtra(Intent.EXTRA_ROLE_NAME))
    }

    @Test
    fun selectMakesATapSelectTheConversationInsteadOfOpeningIt() {
        // One conversation with one read message, so the list has exactly one row to tap.
        RealmRepository.realm.executeTransaction { realm ->
            realm.insertOrUpdate(Conversation().apply { id = 1; recipients.add(ConversationAddress(1, "9876543210", null)) })
            realm.insert(SmsMessage2().apply {
                setId(1); setAddress("9876543210"); writeHintText("See you at 6"); date = System.currentTimeMillis()
                writeTimeSent(1); writeState(1); writeKey("sms"); writeSeen(true); writeRead(true); writeStarred(true)
            })
        }
        // Unpinned before launch, as InboxTest does with its stored conversations.
        ComponentHolder.component.conversationRepository().unpinConversations(1)
        val activity = launch()
        val list = activity.findViewById<View>(R.id.container).findViewById<RecyclerView>(R.id.recyclerView)

        // Select mode must be turned on first; only then does the tap below select the row.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.selectChat))
        shadowOf(Looper.getMainLooper()).idle()
        list.getChildAt(0).performClick()
        val title = activity.findViewById<TextView>(R.id.toolbarTitle)
        // Waits up to ten seconds for the one-selected title, since it may follow only after more
        // looper work.
        idleUntil { title.text.toString() == activity.getString(R.string.title_selected, 1) }

        assertEquals(activity.getString(R.string.title_selected, 1), title.text.toString())
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.delete).isVisible)
        // Nothing was started by the tap, so the conversation was not opened.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theBannerShowsInAeroplaneModeAndHidesWhenItEnds() {
        val activity = launch()
        val banner = activity.findViewById<View>(R.id.aeroplane_mode)
        // The ConnectivityManager shadow exposes the callbacks registered with it, which setUp's
        // comment ties to NetworkMonitor.
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Writes the aeroplane setting first, then calls every registered callback with a new
        // network and empty capabilities. Any change to the banner can therefore come only from
        // the setting the callbacks find.
        fun networkChanges(aeroplane: Int) {
            Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, aeroplane)
            connectivity.networkCallbacks.forEach {
                it.onCapabilitiesChanged(ShadowNetwork.newInstance(1), ShadowNetworkCapabilities.newInstance())
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The banner starts hidden before any change is simulated.
        assertEquals(View.GONE, banner.visibility)

        networkChanges(aeroplane = 1)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(activity.getString(R.string.aeroplane_description),
            banner.findViewById<TextView>(R.id.description).text.toString())

        networkChanges(aeroplane = 0)
        assertEquals(View.GONE, banner.visibility)
    }
}
