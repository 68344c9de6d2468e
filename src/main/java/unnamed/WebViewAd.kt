package unnamed

import android.content.Context
import android.view.MotionEvent
import app.webview.JioAdWebView
import com.galsavik.jioads.interstitial.JioInterstitalAdActivity

/**
 * The HTML interstitial's web view: a JioAdWebView over the session's ad controller, loaded with
 * the ad markup (or URL).
 */
class WebViewAd(context: Context, markup: String, closeDelay: Int, isAudioAd: Boolean) {
    val view: JioAdWebView

    init {
        val session = AdSession.getSession()
        view = JioAdWebView(context, session?.adWrapper, false)
        view.setAdView(session?.adView)
        view.loadContent(markup, null)
    }

    fun dispatchTouch(event: MotionEvent) {
        view.dispatchTouchEvent(event)
    }

    /** Back goes back in the page history; on the ad's own page it closes the ad. */
    fun handleBack() {
        if (view.canGoBack()) view.goBack() else (view.context as? JioInterstitalAdActivity)?.closeAd()
    }
}
