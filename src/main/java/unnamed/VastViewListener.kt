package unnamed

import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * Listener of a VAST video player. A player reports through the onVideo… and onProgressUpdate
 * calls, which reach the handlers that the interstitial (onStart, onComplete, onProgress) and the
 * mediation player (onStarted, onCompleted) override. Every handler but getAdType may be left out.
 */
interface VastViewListener {
    fun getAdType(): JioAdView.a

    fun onStart() {}
    fun onStarted() {}
    fun onComplete() {}
    fun onCompleted() {}
    fun onError() {}
    fun onPaused() {}
    fun onResumed() {}
    fun onProgress(time: Long, duration: Long) {}
    fun onMuteChanged(isMuted: Boolean) {}
    fun onVideoEvent(eventType: Int) {}
    fun onVideoResult(resultCode: Boolean, strMacro1: String?, strMacro2: String?) {}
    fun onVideoMessage(message: String) {}
    fun onMessage(message: String?) {}
    fun onAdDose(adDose: Int) {}
    fun onPlayingAdChanged(isPlayingAd: Boolean) {}
    fun onClosed() {}
    fun onVideoPause() {}
    fun onVideoResume() {}
    fun onVideoClose() {}
    fun onSkipConfig(isSkippable: Boolean, customCTAText: String, skipDuration: String) {}

    fun onVideoPrepared() {
        onStart()
        onStarted()
    }

    fun onVideoCompleted() {
        onComplete()
        onCompleted()
    }

    fun onVideoError() {
        onError()
    }

    fun onProgressUpdate(duration: Long, position: Long) {
        onProgress(position, duration)
    }

    /** The player stalled and prepares its media again. */
    fun onStartPrepare(restart: Boolean, url: String?, headers: Map<String, String>?) {}
}
