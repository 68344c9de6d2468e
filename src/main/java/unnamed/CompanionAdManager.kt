/*
 * Holds one companion ad's data, builds the WebView that shows it, and fires its tracking URLs.
 * Callers fill the public fields first. createCompanionView loads the adslot field, takes its
 * click list from companionClickMap under the given key, and stores the context that
 * fireTrackingEvents needs later. Until it has run, the context stays null and the tracking loop
 * skips every send. notifyCallback does not fire anything itself; it passes the tracking events
 * and the given ad sizes to the renderer callback, if one is set.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.util.JioAdConstants
import com.galsavik.jioads.util.Utility

class CompanionAdManager {
    var mediaId: Long = 0
    var adslot: String? = null
    var timestamp: Long = 0
    var width: Int = 0
    var height: Int = 0
    var callback: VastVideoRenderer? = null
    var trackingEvents: List<TrackingEvent>? = null
    val companionClickMap: HashMap<String, List<TrackingUrl>> = HashMap()

    var context: Context? = null

    /**
     * Returns a centred, wrap-content WebView in companion mode; the centring rule only takes
     * effect once the caller adds it to a RelativeLayout parent.
     */
    fun createCompanionView(
            context: Context,
            jioAdView: JioAdView,
            adslotOrSize: String
    ): WebView {
        this.context = context
        val webView = app.webview.JioAdWebView(context, null, false)
        webView.companionWebview = true
        webView.setAdView(jioAdView)

        // A key with no entry in the map passes a null click list.
        webView.setCompanionClickList(companionClickMap[adslotOrSize])

        val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        webView.setLayoutParams(params)
        // Loads the adslot field, not the adslotOrSize argument, and CompanionCallback ignores
        // both success and error.
        webView.loadContent(adslot, CompanionCallback())


        return webView
    }

    fun fireTrackingEvents(mJioAdView: JioAdView, adspotId: String, s: String?) {
        fireCompanionTrackEvent(trackingEvents, mJioAdView, adspotId, s)
    }

    /**
     * Sends one request per creativeView or impression event, matched case-insensitively, after
     * macro replacement; events of any other type are skipped, and nothing is sent unless both the
     * argument and the field are non-null.
     */
    private fun fireCompanionTrackEvent(
            trackingEvents: List<TrackingEvent>?,
            mJioAdView: JioAdView, adspotId: String, s: String?) {
        if (trackingEvents != null) {
            for (event in trackingEvents) {
                // Only creativeView and impression events are handled
                if (this.trackingEvents != null
                        && (event.event.equals("creativeView", true)
                                || event.event.equals("impression", true))) {

                    val url = Utility.replaceMacros(context, event
                            .trackingUrl, adspotId, s, null, null, mJioAdView
                            .getMetaData(), null, JioAdView.a.DYNAMIC_DISPLAY, "",
                            0, false, mJioAdView.getPackageName(), "", mJioAdView,
                            false)
                    if (url != null && !TextUtils.isEmpty(url)) {
                        MercLogger.logDebug("fireCompanionTrackEvent url = $url")
                        if (context == null) continue
                        val cdnRequestSender = CdnRequestSender(context!!)
                        cdnRequestSender.sendRequest(0, url.trim(), null,
                                Utility.getUserAgentHeader(context), 0, null, false, true)
                    }
                }
            }
        }
    }

    fun notifyCallback(list: List<JioAdConstants.DynamicAdSize>?) {
        callback?.fireCompanionTrackEvents(trackingEvents, list)
    }

}
