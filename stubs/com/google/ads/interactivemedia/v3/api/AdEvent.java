// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3, not served here): only the
// members the ads part calls.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
