/*
 * Checks the inbox's interstitial spot pm0kbg13. It waits for JioMessageActivity to start
 * JioInterstitalAdActivity, builds that screen from the captured intent, and checks what it shows,
 * which tracker paths AdServer logged and how it closes. The file also holds idleUntil and
 * findWebView, which the package's other ads tests use for waiting and for finding the ad's web
 * view.
 */
package com.galsavik.messages.ads

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.webview.JioAdWebView
import com.galsavik.jioads.interstitial.JioInterstitalAdActivity
import com.galsavik.jioads.webviewhandler.InAppWebView
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.stubs.AdServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder

/**
 * The inbox's interstitial spot (AdHelper from JioMessageActivity, on when the stored ad spots name it),
 * against the ad server stand-in: native (delivery/YOUR_AD_SPOT_ID.json) and HTML ads.
 */
@RunWith(RobolectricTestRunner::class)
class AdInterstitialTest {

    private lateinit var server: AdServer
    /**
     * A getter, so it always names the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        server = AdServer().start()
        ComponentHolder.component.messageProvider.get().adspotEnable.set(setOf("pm0kbg13"))
    }

    @After
    fun tearDown() = server.close()

    /** The inbox caches the interstitial; once prepared it opens the ad screen. */
    private fun interstitialOfInbox(): JioInterstitalAdActivity {
        Robolectric.buildActivity(JioMessageActivity::class.java).setup()
        var started: Intent? = null
        // Started intents that are not the ad screen are dropped, because nextStartedActivity
        // removes each intent it returns.
        idleUntil {
            started = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == JioInterstitalAdActivity::class.java.name }
            started != null
        }
        // Robolectric records startActivity without running it, so the ad screen is built here
        // from the inbox's intent.
        return Robolectric.buildActivity(JioInterstitalAdActivity::class.java, started).setup().get()
    }

    /**
     * Trackers are matched by prefix on adspot=YOUR_AD_SPOT_ID, not on the enabled pm0kbg13.
     */
    private fun tracked(path: String) = server.requests.any { it.startsWith("$path?adspot=YOUR_AD_SPOT_ID&") }

    @Test
    fun nativeInterstitialShowsFiresItsTrackersOpensItsBrandPageAndCloses() {
        val ad = interstitialOfInbox()
        idleUntil { tracked("/track/impression") }

        val screen = ad.window.decorView
        assertEquals("Native ad", screen.findViewWithTag<TextView>("NativeTitle").text)
        assertEquals("Open", screen.findViewWithTag<TextView>("NativeCTA").text)
        // The icon and media layouts each hold an ImageView with a drawable, so both images were
        // loaded.
        for (layout in listOf("NativeIconLayout", "NativeMediaLayout")) {
            assertNotNull((screen.findViewWithTag<ViewGroup>(layout).getChildAt(0) as ImageView).drawable)
        }
        assertTrue(tracked("/track/impression"))

        screen.findViewWithTag<View>("NativeCTA").performClick()
        // performClick runs straight away, so the brand page's intent is already queued.
        val brandPage = shadowOf(app).nextStartedActivity
        assertEquals(InAppWebView::class.java.name, brandPage.component!!.className)
        assertEquals("${server.url}/landing/native", brandPage.getStringExtra("url"))
        idleUntil { tracked("/track/click") }
        assertTrue(tracked("/track/click"))

        screen.findViewWithTag<View>("NativeAdSkipElement").performClick()
        assertTrue(ad.isFinishing)
    }

    @Test
    fun htmlInterstitialShowsItsMarkupWithItsTrackerAndClosesOnBack() {
        // This points YOUR_AD_SPOT_ID at YOUR_ADSPOT_ID's delivery file, the HTML reply the banner
        // tests get.
        server.ads["YOUR_AD_SPOT_ID"] = "YOUR_ADSPOT_ID"
        val ad = interstitialOfInbox()

        val web = findWebView(ad.window.decorView)!!
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Banner ad"))
        assertEquals(View.VISIBLE, web.visibility)
        idleUntil { tracked("/track/impression") }
        assertTrue(tracked("/track/impression"))

        ad.onBackPressed()
        assertTrue(ad.isFinishing)
    }

}

/** Runs the main looper until done (at most 10 s), the ad server's answers coming in meanwhile. */
fun idleUntil(done: () -> Boolean) {
    // The deadline is 10 s of wall-clock time. When it passes, the function returns without
    // failing, and callers assert afterwards. done is checked first, so a condition that is
    // already true runs no idle at all.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep lets the server's answers arrive on other threads before the next idle.
        Thread.sleep(20)
    }
}

/** The ad web view under a view. */
fun findWebView(view: View): JioAdWebView? = when (view) {
    is JioAdWebView -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
}
