/*
 * Keeps at most one interstitial ad view in this singleton and shares it between the public
 * methods and the listener. cacheInterstitial discards any previous view, builds a new one and
 * attaches a listener. That listener works on the shared field and calls release once the ad
 * closes or fails to load. release empties the field, so a later cacheInterstitial starts from
 * nothing.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds

object AdHelper {
  private var interstitialAd: JioAdView? = null
  val frequency = "EVERYTIME"

  /**
   * Initializes the ad SDK.
   */
  fun initialize(context: Activity) {
    JioAds.getInstance().J(JioAds.b.DEBUG)
    JioAds.getInstance().E(context)
  }

  /**
   * Releases and disposes of any held ads.
   */
  fun release() {
    // The null check makes a repeat call, or a call before anything was cached, skip the view
    // teardown and reach only the SDK-level call below.
    if (interstitialAd != null) {
      interstitialAd!!.setAdListener(null)
      interstitialAd!!.A1()
      interstitialAd!!.t2()
      interstitialAd = null
    }
    // This runs whether or not an ad view was held.
    JioAds.getInstance().I()
  }

  /**
   * Caches an interstitial ad.
   */
  fun cacheInterstitial(context: Activity) {
    // The old view's listener is detached first, so its callbacks cannot call release and null out
    // the view created below.
    interstitialAd?.setAdListener(null)
    interstitialAd?.A1()
    interstitialAd?.t2()
    interstitialAd = JioAdView(context, "YOUR_AD_SPOT_ID", JioAdView.a.INTERSTITIAL)
    interstitialAd?.setAdListener(InterstitialAdListener())
    interstitialAd?.z1()
    Log.e("AdHelper", "cacheAd")
  }


  /**
   * Handles lifecycle callbacks on the interstitial ad.
   */
  private class InterstitialAdListener : AdListener() {
    override fun onAdPrepared(adView: JioAdView) {
      // This acts on the shared field, not on adView, so if the field was replaced meanwhile it is
      // the newer view that is acted on.
      interstitialAd?.h2()
      Log.e("AdHelper","onAdPrepared")
    }
    override fun onAdClicked(adView: JioAdView) {
    }
    override fun onAdClosed(adView: JioAdView?, iconClick: Boolean, didLeaveApp: Boolean) {
        Log.e("AdHelper","onAdClosed")
      release()
    }
    override fun onAdFailedToLoad(adView: JioAdView?, error: com.galsavik.jioads.adinterfaces.a?) {
        Log.e("AdHelper","onAdFailedToLoad "+error?.g())
      release()
    }
    override fun onAdRender(adView: JioAdView?) {
        Log.e("AdHelper","onAdRender")
    }
  }
}
