package unnamed

import com.galsavik.jioads.adinterfaces.a

/**
 * The video interstitial's media source: it gives the media URLs and error-tracking URLs of the
 * VAST ad by index, and receives the preparation errors of the interstitial view.
 */
interface InterstitialAdMediaListener {
    fun getVideoUrl(index: Int): String?

    fun getErrorTrackingUrl(index: Int): String?

    fun onError(error: a)
}
