package unnamed

import com.galsavik.jioads.adinterfaces.JioAdView

/** Gives the companion code the VAST handler of the controller it was set to. */
class MediationManager private constructor() {
    private var controller: AdController? = null
    private var adView: JioAdView? = null

    fun setController(controller: AdController?) {
        this.controller = controller
    }

    fun setAdView(adView: JioAdView?) {
        this.adView = adView
    }

    fun getNativeAdHandler2(): NativeAdHandler2? = controller?.getAdViewController()?.vastAdController as? NativeAdHandler2

    companion object {
        private val instance = MediationManager()

        @JvmStatic
        fun getInstance(): MediationManager = instance
    }
}

/** The VAST model as the companion code tests it (a VAST document with its companions). */
typealias HtmlCompanionAd = VastModel
