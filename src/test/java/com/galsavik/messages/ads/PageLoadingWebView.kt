package com.galsavik.messages.ads

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import java.net.URL
import kotlin.concurrent.thread
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * The web engine's part that Robolectric's WebView leaves out: a page that is loaded (markup or url)
 * finishes loading, and the view's client is told (onPageStarted, onPageFinished) on the main looper,
 * as a device's engine tells it after the load call; markup's images are fetched. Registered for all tests in robolectric.properties.
 */
@Implements(WebView::class)
class PageLoadingWebView : ShadowWebView() {

    @RealObject
    private lateinit var web: WebView

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        if (!url.startsWith("javascript:")) finish(url)
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // The markup's images (an ad's tracking pixels) are fetched, as the engine loads them.
        Regex("<img[^>]+src=\"(http[^\"]+)\"").findAll(data ?: "").forEach { image ->
            thread { runCatching { URL(image.groupValues[1]).readBytes() } }
        }
        finish(baseUrl ?: "about:blank")
    }

    private fun finish(url: String) {
        Handler(Looper.getMainLooper()).post {
            webViewClient?.onPageStarted(web, url, null)
            webViewClient?.onPageFinished(web, url)
        }
    }
}
