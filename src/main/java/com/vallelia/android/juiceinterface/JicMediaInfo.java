package com.vallelia.android.juiceinterface;

import java.util.Vector;

/**
 * The wrapped vector is shared by reference and may be null; callers should check it before
 * iterating.
 */
public class JicMediaInfo {
    /* Vector of media describing the SDP,Remote media to be used */
    public Vector<MediaInfo> mediaInfo;

    /*Parameterized constructor JicMediaInfo with one argument */ 
    public JicMediaInfo(Vector<MediaInfo> mediaInfo) {
		super();
		this.mediaInfo = mediaInfo;
	}

	public Vector<MediaInfo> getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(Vector<MediaInfo> mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

    
}
