/*
 * An immutable bundle of video codec settings, set by its constructor and read through getters. It
 * groups a VideoFmtpParams, an ImageAttr, a frame rate and an RTCP feedback value.
 */
package com.vallelia.android.juiceinterface;

/**
 * Video codec parameters: fmtp, image attributes, frame rate and RTCP feedback.
 */
public class VideoParams {

	private VideoFmtpParams fmtpParams;
	private ImageAttr imageAttr;
	/**
	 * frameRate is a short, so a caller passing an int must cast it, and values above 32767 do not
	 * fit.
	 */
	private short frameRate;
	private int rtcpFeedback;

	public VideoParams(VideoFmtpParams fmtpParams, ImageAttr imageAttr, short frameRate, int rtcpFeedback) {
		super();
		this.fmtpParams = fmtpParams;
		this.imageAttr = imageAttr;
		this.frameRate = frameRate;
		this.rtcpFeedback = rtcpFeedback;
	}

	public VideoFmtpParams getFmtpParams() {
		return fmtpParams;
	}

	public ImageAttr getImageAttr() {
		return imageAttr;
	}

	public short getFrameRate() {
		return frameRate;
	}

	public int getRtcpFeedback() {
		return rtcpFeedback;
	}
}
