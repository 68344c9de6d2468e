package unnamed

import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.a

/**
 * The publisher's listener of one ad view. Only the five states a publisher must handle are
 * abstract; pause and resume are optional.
 */
abstract class AdListener {
    abstract fun onAdPrepared(adView: JioAdView)
    abstract fun onAdRender(adView: JioAdView?)
    abstract fun onAdClicked(adView: JioAdView)
    abstract fun onAdClosed(adView: JioAdView?, iconClick: Boolean, didLeaveApp: Boolean)
    abstract fun onAdFailedToLoad(adView: JioAdView?, error: a?)

    open fun onAdPaused(adView: JioAdView?) {}

    open fun onAdResumed(adView: JioAdView?) {}
}
