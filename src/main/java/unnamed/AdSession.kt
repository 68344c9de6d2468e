package unnamed

import app.orientation.InstreamVideoView
import com.galsavik.jioads.adinterfaces.JioAdView
import player.ExoInstreamVideoView

/**
 * Hands one interstitial from the ad view that prepared it to the activity that shows it. The view
 * fills the session before it starts the activity; the activity reads it and clears it on close.
 */
class AdSession private constructor() {
    var adView: JioAdView? = null
        private set
    var adWrapper: AdController? = null
        private set
    var adResponse: AdViewController? = null
        private set
    var adPlayer: InterstitialAdView? = null
        private set
    var videoPlayer: ExoInstreamVideoView? = null
        private set
    var audioPlayer: InstreamVideoView? = null
        private set
    var adRenderer: VideoAdTracker? = null
    var interstitialController: AudioAdRenderer? = null

    fun setJioAdView(adView: JioAdView?) {
        this.adView = adView
    }

    fun setAdController(adController: AdController?) {
        adWrapper = adController
    }

    fun setAdViewController(adViewController: AdViewController?) {
        adResponse = adViewController
    }

    fun setInterstitialView(interstitialAdView: InterstitialAdView?) {
        adPlayer = interstitialAdView
    }

    fun setExoVideoView(videoView: ExoInstreamVideoView?) {
        videoPlayer = videoView
    }

    fun setMediaVideoView(videoView: InstreamVideoView?) {
        audioPlayer = videoView
    }

    companion object {
        private var session: AdSession? = null

        @Synchronized
        fun getSession(): AdSession? {
            if (session == null) session = AdSession()
            return session
        }

        @Synchronized
        fun clear() {
            session = null
        }
    }
}
