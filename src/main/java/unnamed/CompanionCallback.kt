package unnamed

/**
 * Callback that ignores both completion and load errors of the companion web view.
 */
class CompanionCallback : AdWebViews.AdWebView.AdCallback {
    override fun onComplete() {
    }

    override fun onError(s: String?) {
    }
}
