package unnamed

import android.content.Context
import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * Takes the ad objects of one ad view from its controller (handleAdObject): a native JSON ad, whose
 * video (if any) the VAST presenter has already parsed, or a VAST model. Loading one goes on with
 * its video, or marks the ad prepared. The images downloaded for the ad and the ad being shown go
 * to the controller's ad event listener.
 */
class AdHandler(
    private val context: Context,
    private val adView: JioAdView,
    private val viewController: AdViewController,
    private val adController: AdController,
    /** The request tag of the ad request. */
    val requestTag: String?,
    /** The most ads the request may give (-1: not set). */
    val maxAdCount: Int = -1,
    /** How many ads the screensaver may keep offline (-1: no screensaver installed). */
    val offlineAdLimit: Int = -1
) {
    private var adObject: Any? = null
    private var presenter: AdPresenter? = null
    private var nativeAdData: NativeAdData? = null

    fun setAdData(adObject: Any, presenter: AdPresenter?, nativeAdData: NativeAdData?) {
        this.adObject = adObject
        this.presenter = presenter
        this.nativeAdData = nativeAdData
    }

    /** The ad's images are downloaded into its native data. */
    fun setAdMetadata(adMetadata: NativeAdData?) {
        nativeAdData = adMetadata
        viewController.getAdHandler()?.onAdDataUpdated(adMetadata)
    }

    /**
     * Loads the current ad object: a VAST model, or the presenter's parsed video of a native ad, is
     * processed as a video ad; any other ad is prepared as it is. isAdReceived is true for the
     * first object of the handler.
     */
    fun loadAd(isAdReceived: Boolean) {
        if (adController.isDestroyed()) return
        MercLogger.logDebug("${adView.getAdSpotId()}: loading ad object, first: $isAdReceived")
        val video = adObject as? VastModel ?: presenter?.vastModel
        if (video != null) {
            // The video plays through the VAST presenter that parsed it.
            if (presenter != null) viewController.setVastAdController(presenter)
            viewController.processVideoAd(video)
            return
        }
        if (viewController.isAdReady()) {
            adController.onAdPrepared()
        } else {
            val error = com.galsavik.jioads.adinterfaces.a.d.a(com.galsavik.jioads.adinterfaces.a.a_2.ERROR_MANDATORY_PARAM_MISSING)
            error.i("Requested size not available in response")
            adView.q1(error, false, null, null, null, null)
        }
    }

    /** The ad is on screen: the controller's ad event listener is told. */
    fun onAdShown() {
        viewController.getAdHandler()?.onAdShown()
    }
}
