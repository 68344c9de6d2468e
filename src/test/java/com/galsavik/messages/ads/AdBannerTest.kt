package com.galsavik.messages.ads

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder
import java.time.Duration
import kotlin.math.roundToInt

/**
 * The conversation list's banner spot (BaseConversationFragment), on when the stored ad spots name it,
 * against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AdBannerTest {

    private lateinit var server: AdServer

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        server = AdServer().start()
        ComponentHolder.component.messageProvider.get().adspotEnable.set(setOf("YOUR_ADSPOT_ID"))
    }

    @After
    fun tearDown() = server.close()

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

        assertTrue(server.requests.any { it.startsWith("/delivery?adspot=YOUR_ADSPOT_ID&") && "dsz=320x50" in it })
        assertEquals(JioAdView.b.PREPARED, banner.adState)
        val web = findWebView(banner)!!
        assertEquals(View.VISIBLE, web.visibility)
        banner.measure(0, 0)
        val dp = banner.resources.displayMetrics.density
        assertEquals((320 * dp).roundToInt() to (50 * dp).roundToInt(), banner.measuredWidth to banner.measuredHeight)
    }

    @Test
    fun aTapOnTheBannersLinkOpensItsBrandPage() {
        val web = findWebView(bannerOfInbox())!!
        val link = Regex("href=\"([^\"]+)\"").find(shadowOf(web).lastLoadDataWithBaseURL.data)!!.groupValues[1]
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)

        val page = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == InAppWebView::class.java.name }
        assertEquals("${server.url}/landing/banner", page.getStringExtra("url"))
    }

    @Test
    fun aLinksFallbackUrlOpensWhenAnotherExtraFollowsIt() {
        val web = findWebView(bannerOfInbox())!!
        val fallback = "${server.url}/landing/fallback"
        val browser = ComponentName("browser", "browser.Browser")
        shadowOf(web.context.packageManager).addActivityIfNotPresent(browser)
        shadowOf(web.context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "intent://offer#Intent;scheme=offers;S.browser_fallback_url=$fallback;S.market_referrer=banner;end")

        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.action == Intent.ACTION_VIEW }
        assertEquals(fallback, opened.dataString)
    }

    @Test
    fun aNativeReplyShowsItsLayoutAtTheBannerSizeAndFiresItsImpression() {
        server.ads["YOUR_ADSPOT_ID"] = "YOUR_AD_SPOT_ID"
        val banner = bannerOfInbox()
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(1, requests())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { requests() == 2 }
        assertEquals(2, requests())
    }

    @Test
    fun noAdAnswerFailsTheSpotAndLeavesTheInboxWorking() {
        server.ads["YOUR_ADSPOT_ID"] = "none"
        val banner = bannerOfInbox()

        assertEquals(JioAdView.b.FAILED, banner.adState)
    }
}
