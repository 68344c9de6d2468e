/*
 * WebView ad-load callback that ignores both completion and errors.
 */
package unnamed

class CompanionCallback : app.webview.JioAdWebView.AdCallback {
    override fun onComplete() {
    }

    override fun onError(s: String?) {
    }
}
