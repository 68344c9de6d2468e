/*
 * Builds JioMessageActivity, adds a FrameLayout over its content, and makes a JioAdView for spot
 * prism1 with content id movie1 that is shown in that container. It then checks the product's
 * title and CTA text, taps the CTA, and expects an ACTION_VIEW of the product page and an
 * xray-click tracker request. Unlike the banner and interstitial tests, setUp stores no ad spot
 * set.
 */
package com.galsavik.messages.ads

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.JioAdConstants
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

/**
 * A PRISM (product carousel) ad view as a caller makes one over the inbox (the SDK started by the app), against the
 * ad server stand-in: the content's slot file (prism/<pkg>/movie1.json), then the slot's products (delivery/prism1.json).
 */
@RunWith(RobolectricTestRunner::class)
class AdPrismTest {

    private lateinit var server: AdServer

    @Before
    fun setUp() {
        defaultSmsAppWithOrganiser()
        server = AdServer().start()
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun thePausedSlotShowsItsProductsAndATapOpensTheProductWithItsClickTracker() {
        val activity = Robolectric.buildActivity(JioMessageActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(container)
        // The view is made directly, as a caller would make it, not taken from the inbox's layout.
        val prism = JioAdView(activity, "prism1", JioAdView.a.PRISM)
        prism.setDisplayAdSize(listOf(JioAdConstants.DynamicAdSize.SIZE_300x250))
        prism.contentID = "movie1"
        prism.setPrismState(container, 12_000L, true, null)
        // Waits up to 10 s for the product view to be added to the container.
        idleUntil { container.findViewWithTag<View>("NativeCTA") != null }

        assertEquals("Headphones", container.findViewWithTag<TextView>("NativeTitle").text)
        assertEquals("Buy", container.findViewWithTag<TextView>("NativeCTA").text)

        // A browser activity for ACTION_VIEW on http is registered so that the product link
        // resolves.
        val browser = ComponentName("browser", "browser.Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        container.findViewWithTag<View>("NativeCTA").performClick()
        // Each call pops one started intent, and the sequence ends at the first null, so first
        // throws if no ACTION_VIEW was started.
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.action == Intent.ACTION_VIEW }
        assertEquals("${server.url}/landing/headphones", opened.dataString)
        // Matched by prefix, so any query after adspot=prism1 is accepted.
        idleUntil { server.requests.any { it.startsWith("/track/xray-click?adspot=prism1") } }
        assertTrue(server.requests.any { it.startsWith("/track/xray-click?adspot=prism1") })
    }
}
