/*
 * Checks what ends up in AdcPlatformService.events after app actions: opening screens, shutting
 * the core down with its data deleted, and receiving an SMS. It also covers a phone whose
 * analytics package is missing. Each test first sets up the phone with defaultSmsAppWithOrganiser,
 * acts, and then polls with events until enough entries arrive or the tries run out. Event names
 * and parameter keys are matched as literal strings.
 */
package com.galsavik.messages.adc

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import android.telephony.SubscriptionManager
import com.galsavik.adc.core.AdcCore
import com.galsavik.adc.core.AdcServiceManager
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.stubs.AdcPlatformService
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/**
 * App events reach the phone's analytics platform service: EventTracker builds them, the ADC core writes them
 * to the service it binds (after its package and certificate check), and the stand-in service keeps them.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /**
     * A getter, so each access returns the application Robolectric made for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun phone() {
        defaultSmsAppWithOrganiser()
    }

    /**
     * Runs the main looper up to 100 times, 50 ms apart, which is about 5 s. The sleep lets work
     * on other threads deliver events. It stops early once at least count events are stored, but
     * it may return fewer, so callers assert on the content. Each entry pairs the event name with
     * its parameters' toString.
     */
    private fun events(count: Int): List<Pair<String, String>> {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AdcPlatformService.events.size >= count) break
            Thread.sleep(50)
        }
        return AdcPlatformService.events.map { it.eventName to it.parameters.parameters.toString() }
    }

    @Test
    fun openedScreensAreWrittenToThePlatformServiceWithTheirForegroundSession() {
        val inbox = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        inbox.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.others

        // events(3) waits for three events of any kind. Only the XJME8 ones are kept, and their
        // XJM14 values must read HOME and then OTHERS.
        val screens = events(3).filter { it.first == "XJME8" }.map { it.second }
        assertEquals(listOf("HOME", "OTHERS"), screens.map { Regex("\"XJM14\":\"(\\w+)\"").find(it)!!.groupValues[1] })
        // The last XJME8 event is the one logged by selecting the others tab.
        val others = AdcPlatformService.events.last { it.eventName == "XJME8" }
        assertEquals(1, others.foregroundState)
        assertTrue(others.sessionId!! > 0)
        assertEquals(app.packageName, others.hostPackageName)
    }

    @Test
    fun shutdownWithDeleteDataClearsTheAppsEventsBeforeUnbinding() {
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        assertTrue(events(1).isNotEmpty())

        // Passes true to delete data. The loop then waits about 5 s for both the emptied store and
        // the released connection, and the two asserts afterwards show which one did not happen.
        AdcCore.shutdown(app, true)
        val unbound = { shadowOf(app).boundServiceConnections.isEmpty() }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AdcPlatformService.events.isEmpty() && unbound()) break
            Thread.sleep(50)
        }
        assertTrue(AdcPlatformService.events.isEmpty())
        assertTrue(unbound())
    }

    @Test
    fun aReceivedSmsIsWrittenWithItsStatusAndOperator() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        // The single active subscription has id 1, which is the value the broadcast's subscription
        // extra names.
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Jio 4G").buildSubscriptionInfo())
        // A 3GPP SMS-DELIVER PDU from +919876543210, GSM 7-bit "See you at 6".
        val pdu = "00040C911989674523010000622161800000000CD37219947FD741613AC806".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // setPackage limits delivery to this app's receivers. The format and pdus extras are what
        // an SMS_DELIVER intent carries for the message to be parsed.
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.packageName)
            .putExtra("format", "3gpp").putExtra("subscription", 1).putExtra("pdus", arrayOf<Any>(pdu)))

        // single fails if there is no XJME1 event or more than one.
        val received = events(1).single { it.first == "XJME1" }.second
        assertTrue(received, received.contains("\"XJM3\":\"Received\"") && received.contains("\"XJM4\":\"Jio 4G\""))
    }

    @Test
    fun withNoPlatformServiceTheAppRunsOnAndDropsItsEvents() {
        // With the package gone, the core's package check has nothing to find, so it cannot bind.
        shadowOf(app.packageManager).removePackage(ADC_PACKAGE)
        val inbox = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        inbox.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.others

        // Here events only runs the looper, for about 5 s when nothing arrives, so any late
        // binding or write would have had time to happen.
        events(1)
        assertTrue(AdcPlatformService.events.isEmpty())
        assertTrue(AdcServiceManager.getCallbacks().isEmpty())
        assertFalse(inbox.isFinishing)
    }
}
