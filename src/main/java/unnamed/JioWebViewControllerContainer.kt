/*
 * A single shared container, created lazily, that holds one ad web view; destroy releases that web
 * view and drops the shared reference.
 */
package unnamed

import com.galsavik.jioads.adinterfaces.JioAdView

class JioWebViewControllerContainer private constructor() {

    var webView: app.webview.JioAdWebView? = null
        private set

    fun attachWebView(jioAdView: JioAdView?, webView: app.webview.JioAdWebView) {
        this.webView = webView
    }

    fun destroy() {
        webView?.setOnTouchListener(null)
        webView?.destroy()
        webView = null
        // Clearing the instance makes the next getInstance call build a fresh, empty container.
        instance = null
    }

    companion object {
        private var instance: JioWebViewControllerContainer? = null

        /**
         * Synchronized, so concurrent first calls create only one container.
         */
        @Synchronized
        fun getInstance(): JioWebViewControllerContainer {
            if (instance == null) {
                instance = JioWebViewControllerContainer()
            }
            return instance as JioWebViewControllerContainer
        }
    }
}
