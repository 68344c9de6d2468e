/*
 * An immutable media stream record, filled by its one constructor and read through getters. It
 * links a stream's type and action flags with the MediaParams that hold its transport and codec,
 * and with the handle that names the stream.
 */
package com.vallelia.android.juiceinterface;

/**
 * One negotiated media stream of a call: its type, parameters, actions and stream handle.
 */
public class MediaInfo {

	private int mMediaType;
	private MediaParams mMediaParams;
	private int mMediaActions;
	private int mediaHandle;

	public MediaInfo(int mMediaType, MediaParams mMediaParams, int mMediaActions, int mediaHandle) {
		super();
		this.mMediaType = mMediaType;
		this.mMediaParams = mMediaParams;
		this.mMediaActions = mMediaActions;
		this.mediaHandle = mediaHandle;
	}

	public int getmMediaType() {
		return mMediaType;
	}

	public MediaParams getmMediaParams() {
		return mMediaParams;
	}

	/**
	 * getMediaActions and getMediaHandle drop the m prefix that getmMediaType and getmMediaParams
	 * keep, so callers must use each name as it is.
	 */
	public int getMediaActions() {
		return mMediaActions;
	}

	public int getMediaHandle() {
		return mediaHandle;
	}
}
