package com.galsavik.jioads.webviewhandler

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import unnamed.MercLogger

/**
 * The brand page of an ad click: shows the "url" extra in a full-screen web view that keeps its
 * links inside, locked to the "screen_orientation" extra ("p" portrait, "l" landscape). Back goes
 * back in the page history, then closes.
 */
class InAppWebView : AppCompatActivity() {
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getStringExtra("screen_orientation")) {
            "p" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "l" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val url = intent.getStringExtra("url")
        MercLogger.logDebug("${intent.getStringExtra("asi")}: brand page $url")
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.webViewClient = WebViewClient()
        setContentView(view)
        webView = view
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        view.loadUrl(url)
    }

    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
