/*
 * An immutable record of one video codec's fmtp values. It is filled in a single constructor call
 * and read through getters, and VideoParams holds one as its fmtpParams.
 */
package com.vallelia.android.juiceinterface;

/**
 * The H.264 fmtp line of a video codec.
 */
public class VideoFmtpParams {

	private int profileLevelId;
	private int packetizationMode;
	private int maxMbps;
	private int level;
	/**
	 * The parameter sets are kept as the String they were given in; nothing here splits or checks
	 * them.
	 */
	private String spropParameterSets;
	private boolean levelAsymmetryAllowed;
	private boolean cvoSupported;
	private int maxFs;
	private int maxBr;

	/**
	 * Nine positional arguments, with runs of ints (profileLevelId, packetizationMode, maxMbps,
	 * level, and later maxFs, maxBr). A swapped pair compiles without error, so call sites must
	 * follow this order exactly.
	 */
	public VideoFmtpParams(int profileLevelId, int packetizationMode, int maxMbps, int level,
			String spropParameterSets, boolean levelAsymmetryAllowed, boolean cvoSupported, int maxFs, int maxBr) {
		super();
		this.profileLevelId = profileLevelId;
		this.packetizationMode = packetizationMode;
		this.maxMbps = maxMbps;
		this.level = level;
		this.spropParameterSets = spropParameterSets;
		this.levelAsymmetryAllowed = levelAsymmetryAllowed;
		this.cvoSupported = cvoSupported;
		this.maxFs = maxFs;
		this.maxBr = maxBr;
	}

	public int getProfileLevelId() {
		return profileLevelId;
	}

	public int getPacketizationMode() {
		return packetizationMode;
	}

	public int getMaxMbps() {
		return maxMbps;
	}

	public int getLevel() {
		return level;
	}

	public String getSpropParameterSets() {
		return spropParameterSets;
	}

	public boolean isLevelAsymmetryAllowed() {
		return levelAsymmetryAllowed;
	}

	public boolean isCvoSupported() {
		return cvoSupported;
	}

	public int getMaxFs() {
		return maxFs;
	}

	public int getMaxBr() {
		return maxBr;
	}
}
