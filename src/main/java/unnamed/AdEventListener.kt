package unnamed

/**
 * Events of a shown ad, set on the controller (setImpressionTracker) and on the interstitial view
 * (setAdEventListener). The native handler listens for clicks, refreshes and new ad data; the
 * interstitial activity for the ad being shown and its visibility.
 */
interface AdEventListener {
    fun onFlag(isClicked: Boolean) {}

    fun onRefresh() {}

    fun onAdDataUpdated(adData: NativeAdData?) {}

    fun onAdShown() {}

    fun onVisibilityChanged(visible: Boolean) {}
}
