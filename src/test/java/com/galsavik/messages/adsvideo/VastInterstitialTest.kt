package com.galsavik.messages.adsvideo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.galsavik.jioads.interstitial.JioVastInterstitialActivity
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.stubs.AdServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import unnamed.ComponentHolder
import java.time.Duration

/**
 * The inbox's interstitial spot (AdHelper.cacheInterstitial) answered with a VAST video by the ad
 * server stand-in: the phone's media player knows the ad's media URL as a 15 s video (longer than the ad view's 10 s media timeout), or fails to load it.
 */
@RunWith(RobolectricTestRunner::class)
class VastInterstitialTest {

    private lateinit var server: AdServer

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        server = AdServer().start()
        server.ads["YOUR_AD_SPOT_ID"] = "vast"
        val prefs = ComponentHolder.component.messageProvider.get()
        prefs.adspotEnable.set(setOf("pm0kbg13"))
        prefs.interstitialFrequency.set("EVERYTIME")
        // The phone is online: its network has internet
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun tearDown() = server.close()

    private fun media(info: ShadowMediaPlayer.MediaInfo) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${server.url}/media/ad.mp4"), info)

    /** Runs the main looper (and the clock) until the condition holds or 10 s of real time pass. */
    private fun idleUntil(step: Duration = Duration.ofMillis(100), condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(20)
        }
    }

    private fun openInbox(): JioMessageActivity = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()

    @Test
    fun vastVideoPlaysToItsEndFiringItsTrackers() {
        media(ShadowMediaPlayer.MediaInfo(15_000, 0))
        val inbox = openInbox()
        var started: Intent? = null
        idleUntil { shadowOf(inbox).nextStartedActivity?.also { started = it } != null }
        assertEquals(JioVastInterstitialActivity::class.java.name, started!!.component!!.className)

        val vast = Robolectric.buildActivity(JioVastInterstitialActivity::class.java, started).setup().get()
        idleUntil(Duration.ofSeconds(1)) { "/vast/companion" in server.requests }

        assertEquals(setOf("/vast/impression", "/vast/start", "/vast/complete", "/vast/companion"), server.requests.filter { it.startsWith("/vast/") }.toSet())
        val screen = vast.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val companion = screen.getChildAt(0)
        assertTrue("companion shown in the player's place", companion is WebView && companion.visibility == View.VISIBLE)

        // A tap on the companion's link opens it and fires its click tracker
        val browser = ComponentName("browser", "browser.Browser")
        shadowOf(vast.packageManager).addActivityIfNotPresent(browser)
        shadowOf(vast.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        shadowOf(companion as WebView).webViewClient.shouldOverrideUrlLoading(companion, "${server.url}/landing/companion")
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("${server.url}/landing/companion", opened.dataString)
        idleUntil { "/vast/companion-click" in server.requests }
        assertTrue("/vast/companion-click" in server.requests)

        // Closed after its end: the close tracker fires, not the skip one
        vast.onBackPressed()
        idleUntil { "/vast/close" in server.requests }
        assertTrue(server.requests.toString(), "/vast/close" in server.requests && "/vast/skip" !in server.requests)
        assertTrue(vast.isFinishing)
    }

    @Test
    fun brokenMediaUrlSendsTheErrorPingAndTheCdnErrorLog() {
        media(ShadowMediaPlayer.MediaInfo(3000, -1))
        openInbox()
        val errorLog = { server.requests.any { it.startsWith("/err/com.galsavik.messages/an_err.gif?data=") } }
        idleUntil(Duration.ofSeconds(1)) { "/vast/error?code=402" in server.requests && errorLog() }

        // VAST 402: the media file did not load within the media timeout
        assertTrue(server.requests.toString(), server.requests.contains("/vast/error?code=402"))
        // The ad's reply turned error logging on (its cls header): the failure is logged to the error host
        assertTrue(server.requests.toString(), errorLog())
    }
}
