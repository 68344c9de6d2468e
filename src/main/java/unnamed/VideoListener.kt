package unnamed

/**
 * Events of the interstitial's video player (InterstitialAdView.setVideoListener), for the activity
 * that shows it.
 */
interface VideoListener {
    fun onVideoStart() {}

    fun onVideoError() {}

    fun onMuteChanged(isMuted: Boolean) {}

    fun onProgress(position: Long, duration: Long) {}

    fun onVideoReady() {}

    fun onVisibilityChanged(isVisible: Boolean) {}

    fun onVideoClosed() {}
}
