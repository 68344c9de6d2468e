// Stand-in for the IMA SDK's AdsManager (com.google.ads.interactivemedia.v3, not served here): only the
// members the ads part calls.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    Ad getCurrentAd();

    void pause();

    void resume();
}
