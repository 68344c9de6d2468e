/*
 * Drives SettingsActivity with this app set as the default SMS package before each test. The
 * h2000dp qualifier gives a screen tall enough to lay out the rows the tests reach. launch builds
 * the activity and idles the main looper; row fetches a laid-out row by adapter position, and open
 * clicks it and idles again. storedPrefs builds AppPrefs over the default SharedPreferences, so
 * assertions read what was persisted rather than state held by the screen. The tests reach
 * sub-pages through fixed row positions, so they follow the order of the settings lists.
 */
package com.galsavik.messages.screens

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Telephony
import android.widget.Button
import android.webkit.WebView
import android.widget.TextView
import android.preference.PreferenceManager
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.messages.R
import com.galsavik.messages.main.PrivacyPolicy
import com.galsavik.messages.messages.settings.SettingsActivity
import com.galsavik.messages.messages.sync.SyncActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelephony
import unnamed.AppPrefs
import unnamed.Conversation
import unnamed.ConversationAddress
import unnamed.RealmRepository
import unnamed.PreferencesFactory

/** The settings screen the inbox's settings item opens, on a phone where this app is the default SMS app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test starts with this package as the default SMS app. The last test overrides it
        // to see the role request.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
    }

    private fun launch(intent: Intent = Intent(app, SettingsActivity::class.java)): SettingsActivity {
        // setup() takes the activity through create, start and resume, and idling then runs work
        // it posted.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun SettingsActivity.list() = findViewById<RecyclerView>(R.id.settings_list_view)

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out. The !! turns
     * that into an immediate failure instead of a later null dereference.
     */
    private fun SettingsActivity.row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun SettingsActivity.open(position: Int) {
        row(position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Preferences as a later start of the app reads them. */
    private fun storedPrefs() = AppPrefs(PreferencesFactory.create(PreferenceManager.getDefaultSharedPreferences(app)))

    @Test
    fun theSoundSwitchIsStoredAndShowsSoAfterARestart() {
        val settings = launch()
        // Row 1 of the main list opens the notification page, whose row 0 is the sound switch.
        settings.open(1)
        val sound = settings.row(0).findViewById<CompoundButton>(R.id.notification_setting_list_item_switch)
        // Sound starts on, so the single click below turns it off.
        assertTrue(sound.isChecked)

        sound.performClick()
        // The first screen is closed, and the next checks read storage and a newly launched
        // screen.
        settings.finish()

        assertFalse(storedPrefs().soundNotification.get())
        val again = launch()
        again.open(1)
        // A newly launched screen shows the stored value: the switch is off and the label reads
        // disabled.
        assertFalse(again.row(0).findViewById<CompoundButton>(R.id.notification_setting_list_item_switch).isChecked)
        assertEquals(again.getString(R.string.disabled), again.row(0).findViewById<TextView>(R.id.enable_text).text.toString())
    }

    @Test
    fun eachMessagingSwitchWritesThePreferenceItsReaderReads() {
        val settings = launch()
        // Row 0 of the main list opens the messaging page, whose switches are addressed by
        // position below.
        settings.open(0)
        fun switchAt(position: Int) = settings.row(position).findViewById<CompoundButton>(R.id.messaging_setting_list_item_switch)
        val before = storedPrefs()
        // The starting value is read first because the test expects only that the click inverts
        // it, whatever it was.
        val active = before.lastActiveInfo.get()

        switchAt(1).performClick()
        assertTrue(storedPrefs().delivery.get())
        switchAt(4).performClick()
        assertEquals(!active, storedPrefs().lastActiveInfo.get())
        // Chat is on at first (its preference, rcsDisabled, reads true while chat is on); turning it
        // off also disables the last-active row.
        assertTrue(switchAt(3).isChecked)
        switchAt(3).performClick()
        assertFalse(storedPrefs().rcsDisabled.get())
        // Row 4, the last-active switch clicked earlier, stays in the list but is expected to be
        // disabled once chat is off.
        assertFalse(switchAt(4).isEnabled)
    }

    /**
     * This test overrides the class qualifier with a 300dp height, so the list cannot show every
     * row. Scrolling by 2000 px then checks that the chat switch still disables the last-active
     * row after a scroll.
     */
    @Test
    @Config(qualifiers = "h300dp")
    fun turningChatOffOnAScrolledShortScreenDisablesTheLastActiveRow() {
        val settings = launch()
        settings.open(0)
        settings.list().scrollBy(0, 2000)
        settings.row(3).findViewById<CompoundButton>(R.id.messaging_setting_list_item_switch).performClick()
        // Idling lets any posted list update land before row 4 is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(storedPrefs().rcsDisabled.get())
        assertFalse(settings.row(4).findViewById<CompoundButton>(R.id.messaging_setting_list_item_switch).isEnabled)
    }

    @Test
    fun anInAppSettingsLinkOpensTheSettingsPageItNames() {
        val inbox = launch()
        // The deeplink's last path segment, "notification", comes back as the "link" extra of the
        // started intent.
        inbox.onInAppButtonClick(hashMapOf("deeplink" to "messages://settings/notification"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("notification", intent.getStringExtra("link"))

        // Launching with that intent opens straight on the notification page, as its action bar
        // title and first row show.
        val settings = launch(intent)
        assertEquals(settings.getString(R.string.notification_settings_title), settings.supportActionBar!!.title)
        assertEquals(settings.getString(R.string.notification_enable_sound),
            settings.row(0).findViewById<TextView>(R.id.notification_setting_list_item_primary_text).text.toString())
    }

    @Test
    fun privacyTermsAndRateUsOpenTheirPages() {
        val settings = launch()
        // Rows 5, 6 and 7 lead to privacy, terms and rate us. Each click starts one activity, and
        // they are taken from the queue in that order.
        settings.open(5)
        val privacy = shadowOf(app).nextStartedActivity
        settings.open(6)
        val terms = shadowOf(app).nextStartedActivity
        settings.open(7)
        // Rate us opens a market: URI carrying the app's package id.
        assertEquals(Uri.parse("market://details?id=com.galsavik.messages"), shadowOf(app).nextStartedActivity.data)

        // Privacy opens PrivacyPolicy, whose WebView loads the privacy URL. Terms goes to the same
        // activity with the terms URL in its "URL" extra.
        val page = Robolectric.buildActivity(PrivacyPolicy::class.java, privacy).setup().get()
        assertEquals(page.getString(R.string.url_privacy), shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(PrivacyPolicy::class.java.name, terms.component!!.className)
        assertEquals(page.getString(R.string.url_terms), terms.getStringExtra("URL"))
    }

    @Test
    fun turningTheOrganiserOnRunsTheOrganiseSyncAndKeepsTheOrganiserOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE)
        // One message is placed in the SMS provider so the organise sync has something to read.
        app.contentResolver.insert(Telephony.Sms.CONTENT_URI, ContentValues().apply {
            put(Telephony.Sms.ADDRESS, "9876543210"); put(Telephony.Sms.BODY, "See you at six"); put(Telephony.Sms.DATE, 1_000L)
        })
        val settings = launch()
        assertFalse(storedPrefs().enableOrganiser.get())
        // Row 3 of the main list is the organiser switch. Turning it on starts an activity for
        // result whose intent carries enableOrganiser true, and the stored flag is checked only
        // after that result returns.
        settings.row(3).findViewById<CompoundButton>(R.id.setting_list_item_switch).performClick()
        val organise = shadowOf(settings).nextStartedActivityForResult
        assertTrue(organise.intent.getBooleanExtra("enableOrganiser", false))

        val sync = Robolectric.buildActivity(SyncActivity::class.java, organise.intent).setup().get()
        val home = sync.findViewById<Button>(R.id.bt_go_to_home_page)
        // Polls up to 500 rounds, 20 ms apart with the main looper idled each time, until the home
        // button is enabled. The test treats that as the end of the sync.
        repeat(500) { if (!home.isEnabled) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        home.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(sync).resultCode)
        // Robolectric does not route one activity's result to another, so the OK result is handed
        // to settings by hand.
        shadowOf(settings).receiveResult(organise.intent, Activity.RESULT_OK, Intent())

        assertTrue(settings.isFinishing)
        assertTrue(storedPrefs().enableOrganiser.get())
    }

    @Test
    fun aBlockedContactIsListedAndUnblockingItClearsItsBlock() {
        // Conversation 7, visible and with one address, is the entry the blocked page is expected
        // to list.
        RealmRepository.realm.executeTransaction { realm ->
            realm.insertOrUpdate(Conversation().apply {
                id = 7; setVisible(true); recipients.add(ConversationAddress(7, "9876543210", null))
            })
        }
        val settings = launch()
        settings.open(4)
        assertEquals(settings.getString(R.string.block_settings_title), settings.supportActionBar!!.title)
        val list = settings.findViewById<RecyclerView>(R.id.blocked_list_view)
        assertEquals(1, list.adapter!!.itemCount)
        // Only digits are compared, so spacing or separators in the shown number don't affect the
        // check.
        assertEquals("9876543210", list.getChildAt(0).findViewById<TextView>(R.id.name_text_view).text.toString().filter(Char::isDigit))

        list.getChildAt(0).findViewById<Button>(R.id.unblock_button).performClick()
        // The row leaves the adapter at once, while the store change is awaited by the polling
        // loop below.
        assertEquals(0, list.adapter!!.itemCount)
        // Waits up to 500 rounds of 20 ms for the spam conversations in the store to become empty.
        repeat(500) { if (RealmRepository.getSpamConversations().isNotEmpty()) Thread.sleep(20) }
        assertTrue(RealmRepository.getSpamConversations().isEmpty())
    }

    @Test
    fun settingsCloseWhenTheSmsRoleIsRefused() {
        // With another package as default SMS app, launching settings starts a role request for
        // ROLE_SMS.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging")
        val settings = launch()
        val request = shadowOf(settings).nextStartedActivityForResult
        assertEquals(RoleManager.ROLE_SMS, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME))

        // A cancelled role request is expected to close the settings screen.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(settings.isFinishing)
    }
}
