// Stand-in for the IMA SDK's player.VideoAdPlayer (com.google.ads.interactivemedia.v3, not served here): only the
// members the ads part calls.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    VideoProgressUpdate getAdProgress();

    interface VideoAdPlayerCallback {
        void onPlay(AdMediaInfo adMediaInfo);

        void onPause(AdMediaInfo adMediaInfo);

        void onResume(AdMediaInfo adMediaInfo);

        void onEnded(AdMediaInfo adMediaInfo);

        void onError(AdMediaInfo adMediaInfo);

        void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate);
    }
}
