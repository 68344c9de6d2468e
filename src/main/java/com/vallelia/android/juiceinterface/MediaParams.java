/*
 * An immutable transport record for one stream. It is set by a single constructor and read through
 * getters, and it has no setters, so changing a stream's ports or codec means building a new
 * instance.
 */
package com.vallelia.android.juiceinterface;

/**
 * Transport of one media stream (addresses, RTP ports, direction, IP mode) and its codec.
 */
public class MediaParams {

	private String localIpAddress;
	private int localRtpPort;
	private String remoteIpAddress;
	private int remoteRtpPort;
	private int mediaDirection;
	private boolean jtcCall;
	private int ipMode;
	private CodecInfo mCodecInfo;

	/**
	 * The arguments are positional, with the local pair before the remote pair. Both pairs are a
	 * String and an int, so swapping local and remote still compiles; keep call sites in this
	 * order.
	 */
	public MediaParams(String localIpAddress, int localRtpPort, String remoteIpAddress, int remoteRtpPort,
			int mediaDirection, boolean jtcCall, int ipMode, CodecInfo mCodecInfo) {
		super();
		this.localIpAddress = localIpAddress;
		this.localRtpPort = localRtpPort;
		this.remoteIpAddress = remoteIpAddress;
		this.remoteRtpPort = remoteRtpPort;
		this.mediaDirection = mediaDirection;
		this.jtcCall = jtcCall;
		this.ipMode = ipMode;
		this.mCodecInfo = mCodecInfo;
	}

	public String getLocalIpAddress() {
		return localIpAddress;
	}

	public int getLocalRtpPort() {
		return localRtpPort;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	public int getRemoteRtpPort() {
		return remoteRtpPort;
	}

	public int getMediaDirection() {
		return mediaDirection;
	}

	public boolean isJtcCall() {
		return jtcCall;
	}

	public int getIpMode() {
		return ipMode;
	}

	public CodecInfo getmCodecInfo() {
		return mCodecInfo;
	}
}
