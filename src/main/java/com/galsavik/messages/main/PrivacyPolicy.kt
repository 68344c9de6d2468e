/*
 * Shows a web page in a WebView set up for JavaScript, DOM storage, zoom and overview-fit layout,
 * with caching turned off and a StoreProgressWebViewClient driving the progress layout. The
 * launching intent chooses the page. An explicit "URL" extra wins; otherwise a "link" extra picks
 * the terms URL for "tnc" and the privacy URL for any other value. With neither extra, nothing is
 * loaded.
 */
package com.galsavik.messages.main

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.galsavik.messages.R
import com.galsavik.messages.util.StoreProgressBar
import unnamed.RcsRegistrationManager
import unnamed.StoreProgressWebViewClient

class PrivacyPolicy : JioMessageThemeActivity() {
    private val viewCache10 = mutableMapOf<Int, View>()
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy)
        webView = findViewById(R.id.webview)
        val progressLayout = findViewById<StoreProgressBar>(R.id.progress_layout)

        // Initial scale 1, together with overview mode and a wide viewport, opens the page zoomed
        // out to fit the screen width.
        webView!!.setInitialScale(1)
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().setUseWideViewPort(true)
        webView!!.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        webView!!.getSettings().setDomStorageEnabled(true)
        webView!!.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
       webView!!.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webView!!.setScrollbarFadingEnabled(false)
        webView!!.getSettings().setBuiltInZoomControls(true)// to enable zoom
        webView!!.getSettings().setSupportZoom(true);
        webView!!.setDrawingCacheBackgroundColor(resources.getColor(R.color.main_background))
        webView!!.isFocusableInTouchMode = true
        webView!!.setBackgroundColor(resources.getColor(R.color.white))
        webView!!.isFocusable = true
        val client = StoreProgressWebViewClient(applicationContext, progressLayout)
        webView!!.setWebViewClient(client)
        webView!!.setWebChromeClient(WebChromeClient())
        webView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)

        val textView = findViewById<TextView>(R.id.title)

        // "URL" is checked first, so an intent carrying both extras loads the given URL and
        // ignores "link".
        if (intent != null && intent.hasExtra("URL")) {
            val url = intent.getStringExtra("URL")
            Log.v(RcsRegistrationManager.webTag, "Loading url:$url")
            // A "URL" extra that is present but null loads nothing and does not fall back to
            // "link".
            if (url != null) {
                webView!!.loadUrl(url)
            }
        }
        else if (intent != null && intent.hasExtra("link")) {
            val privacy = intent.getStringExtra("link")
            // Any "link" value other than "tnc", null included, loads the privacy policy URL.
            var url = getString(R.string.url_privacy)
            if (privacy == "tnc") {
                url = getString(R.string.url_terms)
            }
            Log.v(RcsRegistrationManager.webTag, "Loading url:$url")
            webView!!.loadUrl(url)
            
        }

    }


    /**
     * Uses its own map, separate from the base class cache, so views looked up here are memoised
     * only in viewCache10.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache10[id] ?: findViewById<View>(id)?.also {
            viewCache10[id] = it
        }
    }

}
