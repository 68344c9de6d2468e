// Stand-in for the IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3, not served here): only the
// members the ads part calls.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
