// Stand-in for the IMA SDK's AdsLoader (com.google.ads.interactivemedia.v3, not served here): only the
// members the ads part calls.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
