/*
 * Checks that PrivacyPolicy loads the terms URL when reached from TermsActivity, either through
 * the Terms & Conditions link in its description or through an in-app deeplink. page builds
 * PrivacyPolicy from the started intent and returns its WebView, whose last loaded URL is read
 * through the Robolectric shadow. The first test also calls the installed WebViewClient's page
 * callbacks by hand to see the progress bar show and then hide.
 */
package com.galsavik.messages.screens

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.main.PrivacyPolicy
import com.galsavik.messages.messages.sync.TermsActivity
import com.galsavik.messages.util.StoreProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The privacy and terms web pages, opened from the terms screen and from an in-app link. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun page(intent: Intent): WebView =
        Robolectric.buildActivity(PrivacyPolicy::class.java, intent).setup().get().findViewById(R.id.webview)

    @Test
    fun theTermsLinkOfTheTermsScreenOpensTheTermsPageWithItsProgressBar() {
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        val desc = terms.findViewById<TextView>(R.id.desc)
        val text = desc.text as Spanned
        // The link is picked by the text it covers, so the order of spans in the description does
        // not matter; first throws if no span covers that text.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "Terms & Conditions" }
        link.onClick(desc)

        val web = page(shadowOf(app).nextStartedActivity)
        val url = app.getString(R.string.url_terms)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The progress bar is looked up from the WebView's parent, so it must sit in the same
        // layout as the WebView.
        val progress = (web.parent as View).findViewById<StoreProgressBar>(R.id.progress_layout)
        // The callbacks are called directly on the client PrivacyPolicy installed, one page start
        // followed by one page finish.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun anInAppTermsLinkOpensTheTermsPage() {
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        // The deeplink ends in "tnc", and the page it opens is expected to load the terms URL.
        terms.onInAppButtonClick(hashMapOf("deeplink" to "messages://settings/tnc"))
        // Idling runs any work the click posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyPolicy::class.java.name, intent.component!!.className)

        assertEquals(app.getString(R.string.url_terms), shadowOf(page(intent)).lastLoadedUrl)
    }
}
