// Stand-in for the IMA SDK's player.AdMediaInfo (com.google.ads.interactivemedia.v3, not served here): only the
// members the ads part calls.
package com.google.ads.interactivemedia.v3.api.player;

public class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
