package com.galsavik.messages.bots

import android.os.Looper
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.rcs.rcsPhone
import com.galsavik.messages.stubs.LocalServer
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import unnamed.SmsMessage2

/**
 * The CDN config (the local server's messagesutil.json) fetched when the inbox opens with a config reset due: its
 * flags and settings reach the prefs and the weekly promotional message the inbox; on the next opening the inbox
 * acts on the flexible update it asks for (the store listing), and not on the opening after.
 */
@RunWith(RobolectricTestRunner::class)
class CdnConfigTest {

    @After
    fun stopServer() = LocalServer.stop()

    @Test
    fun cdnConfigFlagsReachTheInbox() {
        LocalServer.start()
        defaultSmsAppWithOrganiser()
        rcsPhone()
        val prefs = ComponentHolder.component.messageProvider.get()
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        for (i in 0 until 100) if (!prefs.shouldFlexiUpgrade.get()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(true, prefs.shouldFlexiUpgrade.get())
        assertEquals(false, prefs.shouldForceUpgrade.get())
        assertEquals(25, prefs.broadcastListLimit.get())
        assertEquals(7, prefs.forwardListLimit.get())
        assertEquals(2, prefs.botNoOfRetry.get())
        assertEquals(30L, prefs.rcsRefresh.get())
        val promo = { Realm.getDefaultInstance().apply { refresh() }.where(SmsMessage2::class.java).findAll().firstOrNull { it.getAddress() == "JBROWS" } }
        for (i in 0 until 100) if (promo() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("Browse faster with the new browser.\n${System.getProperty("messages.server")}browser.html", promo()?.readBody())

        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.map { it.dataString }.toList()
        assert(opened.contains("market://details?id=com.galsavik.messages")) { opened.toString() }
        // Not again until its frequency (2 days) has passed
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        assert(generateSequence { shadowOf(app).nextStartedActivity }.none { it.dataString?.startsWith("market:") == true })
    }
}
