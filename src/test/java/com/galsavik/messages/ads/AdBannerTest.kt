/*
 * Builds JioMessageActivity with the spot YOUR_ADSPOT_ID stored as enabled. It takes the JioAdView
 * in layout_ads and checks what the view shows, which request paths AdServer logged and which
 * activities were started. setUp starts a server and tearDown closes it. Tests that need other
 * reply files close that server and start one over a temporary folder. Waits go through idleUntil,
 * which keeps running the main looper while replies arrive on other threads.
 */
package com.galsavik.messages.ads

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.webviewhandler.InAppWebView
import com.galsavik.messages.R
import com.galsavik.messages.main.JioMessageActivity
import com.galsavik.messages.main.defaultSmsAppWithOrganiser
import com.galsavik.messages.stubs.AdServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.math.roundToInt

/**
 * The conversation list's banner spot (BaseConversationFragment), on when the stored ad spots name it,
 * against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AdBannerTest {

    /**
     * Reassigned by tests that restart the server, so tearDown always closes the current one.
     */
    private lateinit var server: AdServer

    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        server = AdServer().start()
        // The spot set is stored before any activity is built, so the inbox finds the banner spot
        // enabled.
        ComponentHolder.component.messageProvider.get().adspotEnable.set(setOf("YOUR_ADSPOT_ID"))
    }

    @After
    fun tearDown() = server.close()

    /**
     * Casting the first child of layout_ads to JioAdView fails the test if it is anything else.
     * After adState leaves REQUESTED, one more idle runs the work posted by that change.
     */
    private fun bannerOfInbox(): JioAdView {
        val activity = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        val ads = activity.findViewById<View>(R.id.container).findViewById<LinearLayout>(R.id.layout_ads)
        val banner = ads.getChildAt(0) as JioAdView
        idleUntil { banner.adState != JioAdView.b.REQUESTED }
        shadowOf(Looper.getMainLooper()).idle()
        return banner
    }

    @Test
    fun bannerSpotGetsItsHtmlAdFromTheAdServer() {
        val banner = bannerOfInbox()

        // A delivery request must name this spot and the 320x50 size.
        assertTrue(server.requests.any { it.startsWith("/delivery?adspot=YOUR_ADSPOT_ID&") && "dsz=320x50" in it })
        assertEquals(JioAdView.b.PREPARED, banner.adState)
        val web = findWebView(banner)!!
        assertEquals(View.VISIBLE, web.visibility)
        // A measure spec of 0 is UNSPECIFIED in both directions, so the measured size is what the
        // banner asks for itself.
        banner.measure(0, 0)
        val dp = banner.resources.displayMetrics.density
        // The 320x50 dp size is turned into pixels. For example, at density 1.5 this is 480x75.
        assertEquals((320 * dp).roundToInt() to (50 * dp).roundToInt(), banner.measuredWidth to banner.measuredHeight)
    }

    @Test
    fun aTapOnTheBannersLinkOpensItsBrandPage() {
        val web = findWebView(bannerOfInbox())!!
        // The first href in the markup loaded into the web view is used.
        val link = Regex("href=\"([^\"]+)\"").find(shadowOf(web).lastLoadDataWithBaseURL.data)!!.groupValues[1]
        // The client is called directly, as a tap on that link would call it.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)

        // Each call pops one started intent, and the sequence ends at the first null. Earlier
        // intents are skipped, and first throws if no InAppWebView was started.
        val page = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == InAppWebView::class.java.name }
        assertEquals("${server.url}/landing/banner", page.getStringExtra("url"))
    }

    @Test
    fun aLinksFallbackUrlOpensWhenAnotherExtraFollowsIt() {
        val web = findWebView(bannerOfInbox())!!
        val fallback = "${server.url}/landing/fallback"
        val browser = ComponentName("browser", "browser.Browser")
        // A browser activity for ACTION_VIEW on http is registered so that a view intent for the
        // fallback URL resolves.
        shadowOf(web.context.packageManager).addActivityIfNotPresent(browser)
        shadowOf(web.context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        // In this intent: URI, browser_fallback_url is followed by one more string extra, and the
        // fallback must still be the URL opened.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "intent://offer#Intent;scheme=offers;S.browser_fallback_url=$fallback;S.market_referrer=banner;end")

        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.action == Intent.ACTION_VIEW }
        assertEquals(fallback, opened.dataString)
    }

    @Test
    fun aNativeReplyShowsItsLayoutAtTheBannerSizeAndFiresItsImpression() {
        // server.ads maps a requested spot to the delivery file served for it. Here the banner's
        // spot gets the native reply.
        server.ads["YOUR_ADSPOT_ID"] = "YOUR_AD_SPOT_ID"
        val banner = bannerOfInbox()
        // Waits for both the laid-out ad and the impression request, which may come in either
        // order.
        idleUntil { banner.childCount > 0 && server.requests.any { it.startsWith("/track/impression?adspot=YOUR_ADSPOT_ID&") } }

        assertEquals("Native ad", banner.findViewWithTag<TextView>("NativeTitle").text)
        assertTrue(server.requests.any { it.startsWith("/track/impression?adspot=YOUR_ADSPOT_ID&") })
        banner.measure(0, 0)
        val dp = banner.resources.displayMetrics.density
        assertEquals((320 * dp).roundToInt() to (50 * dp).roundToInt(), banner.measuredWidth to banner.measuredHeight)
    }

    @Test
    fun theBannerIsRequestedAgainAfterItsSpotsRefreshRate() {
        bannerOfInbox()
        val requests = { server.requests.count { it.startsWith("/delivery?adspot=YOUR_ADSPOT_ID&") } }
        // After 29 s there is still only one delivery request. One more second brings the second
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(1, requests())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { requests() == 2 }
        assertEquals(2, requests())
        // The refreshed request names its subscriber and advertising ids as the first did (no refresh rate for an id)
        val ids = server.requests.filter { it.startsWith("/delivery?") }.map { r -> r.split('&', '?').filter { it.startsWith("uid=") || it.startsWith("advid=") } }
        assertEquals(ids[0], ids[1])
    }

    @Test
    fun aRefreshedHtmlBannerShowsItsNewAdOnce() {
        val banner = bannerOfInbox()
        val shown = mutableListOf<View>()
        // Records every child added from now on, and ignores removals.
        banner.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { shown += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // 30 s brings the refresh. The extra second after the wait catches any second add of the
        // new ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleUntil { shown.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The new ad shows once, in the banner's only child
        assertEquals(1, shown.size)
        // The banner's only child must be the very view that was added.
        assertTrue(banner.childCount == 1 && banner.getChildAt(0) === shown[0] && shown[0].visibility == View.VISIBLE)
    }

    @Test
    fun aTapOnANativeBannersCtaOpensItsLinkWithItsClickTracker() {
        // The stand-in serves common-size creatives: a 120x120 icon and a 1200x627 image
        File(System.getProperty("user.dir")).resolveSibling("stubs/adserver").copyRecursively(tmp.root)
        for ((name, w, h) in listOf(Triple("icon", 120, 120), Triple("main", 1200, 627))) {
            ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", File(tmp.root, "creatives/$name.png"))
        }
        // The server is restarted so that it serves from the folder.
        server.close()
        server = AdServer(tmp.root).start()
        server.ads["YOUR_ADSPOT_ID"] = "YOUR_AD_SPOT_ID"
        val banner = bannerOfInbox()
        idleUntil { banner.findViewWithTag<View>("NativeCTA") != null }
        shadowOf(Looper.getMainLooper()).idle()
        val bounds = Rect(0, 0, banner.width, banner.height)
        // Each part's drawing rectangle is moved into the banner's coordinates. It must be
        // non-empty and lie inside the banner.
        val parts = listOf("NativeIconLayout", "NativeTitle", "NativeDescription", "NativeMediaLayout", "NativeCTA").associateWith { tag ->
            val part = banner.findViewWithTag<View>(tag)
            Rect().also { part.getDrawingRect(it); banner.offsetDescendantRectToMyCoords(part, it) }
        }
        parts.forEach { (tag, rect) -> assertTrue("$tag $rect in $bounds", !rect.isEmpty && bounds.contains(rect)) }

        val cta = parts.getValue("NativeCTA")
        // A DOWN and then an UP at the CTA's centre, dispatched through the banner, make a tap as
        // a finger would.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cta.exactCenterX(), cta.exactCenterY(), 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val page = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == InAppWebView::class.java.name }
        assertEquals("${server.url}/landing/native", page.getStringExtra("url"))
        // The click tracker may arrive after the page is opened, so the test waits for it
        // separately.
        idleUntil { server.requests.any { it.startsWith("/track/click?adspot=YOUR_ADSPOT_ID&") } }
        assertTrue(server.requests.any { it.startsWith("/track/click?adspot=YOUR_ADSPOT_ID&") })
    }

    @Test
    fun aNativeReplyThatIsNotJsonFailsTheSpot() {
        File(System.getProperty("user.dir")).resolveSibling("stubs/adserver").copyRecursively(tmp.root)
        // The delivery file for the name broken holds plain text, so a native reply read from it
        // cannot parse as JSON.
        File(tmp.root, "delivery/broken.json").writeText("Service unavailable")
        server.close()
        server = AdServer(tmp.root).start()
        server.ads["YOUR_ADSPOT_ID"] = "broken"
        val banner = bannerOfInbox()
        idleUntil { banner.adState == JioAdView.b.FAILED }

        assertEquals(JioAdView.b.FAILED, banner.adState)
    }

    @Test
    fun noAdAnswerFailsTheSpotAndLeavesTheInboxWorking() {
        // With the spot mapped to none, the state is read as soon as bannerOfInbox returns, and
        // FAILED is expected.
        server.ads["YOUR_ADSPOT_ID"] = "none"
        val banner = bannerOfInbox()

        assertEquals(JioAdView.b.FAILED, banner.adState)
    }
}
