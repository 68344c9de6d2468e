/*
 * Holds the audio codec settings for a session. One group covers framing and mode fields (octet
 * alignment, mode set, mode change, redundancy, packet time); the other covers rate, channel and
 * coding fields (playback and capture rates, average bitrate, stereo, constant bitrate, in-band
 * FEC, DTX). Values are stored as given, with no range checks.
 */
package com.vallelia.android.juiceinterface;

public class AudioParams {


	/**
	 * This flag is a boxed Boolean, unlike the other flags, so it can hold null.
	 */
	private Boolean octetalign;
	private String modeset;
	private short modechange;
	private short maxred;
	private short ptime;
	private short modechngr;
	private short modechpr;
	private long sprop_maxcapturerate;
	private long maxplaybackrate;
	private long maxaveragebitrate;
	private boolean stereo = false; 
	private boolean sprop_stereo = false;// Indicate whether the capture signal is encoded as stereo or mono.
	private boolean cbr = false;
	private boolean useinbandfec;
	private boolean usedtx = false;
	/**
	 * No constructor argument sets this field, so it stays 0 until setMaxptime is called.
	 */
	private short maxptime;
	
	/**
	 * The order of the long arguments differs from the field order: maxplaybackrate comes before
	 * sprop_maxcapturerate, then maxaveragebitrate. Because both rate arguments are long, swapping
	 * them still compiles.
	 */
	public AudioParams(Boolean amroctetAlign, String amrModeSet, short modeChanges,
			short maxRedundancy, short ptime, short ModechngrVal,
			short ModechprVal, long maxplaybackrate, long sprop_maxcapturerate,
			long maxaveragebitrate, boolean stereo, boolean sprop_stereo, boolean isCbr, boolean useinbandfec, boolean usedtx ) {
		this.octetalign = amroctetAlign;
		this.modeset = amrModeSet;
		this.modechange = modeChanges;
		this.maxred = maxRedundancy;
		this.ptime = ptime;
		this.modechngr = ModechngrVal;
		this.modechpr = ModechprVal;
		this.sprop_maxcapturerate = sprop_maxcapturerate;
		this.maxplaybackrate = maxplaybackrate;
		this.maxaveragebitrate = maxaveragebitrate;
		this.stereo = stereo;
		this.sprop_stereo = sprop_stereo;
		this.cbr = isCbr;
		this.useinbandfec = useinbandfec;
		this.usedtx = usedtx;
	}
	

	public long getMaxaveragebitrate() {
		return maxaveragebitrate;
	}

	public long getMaxplaybackrate() {
		return maxplaybackrate;
	}

	public short getMaxptime() {
		return maxptime;
	}

	public short getMaxred() {
		return maxred;
	}

	public short getModechange() {
		return modechange;
	}

	public short getModechngr() {
		return modechngr;
	}

	public short getModechpr() {
		return modechpr;
	}

	public String getModeset() {
		return modeset;
	}

	public Boolean getOctetalign() {
		return octetalign;
	}

	public short getPtime() {
		return ptime;
	}

	public long getSprop_maxcapturerate() {
		return sprop_maxcapturerate;
	}

	public boolean getUseinbandfec() {
		return useinbandfec;
	}

	public boolean isCbr() {
		return cbr;
	}

	public boolean isSprop_stereo() {
		return sprop_stereo;
	}

	public boolean isStereo() {
		return stereo;
	}

	public boolean isUsedtx() {
		return usedtx;
	}

	public void setCbr(boolean cbr) {
		this.cbr = cbr;
	}

	public void setMaxaveragebitrate(long maxaveragebitrate) {
		this.maxaveragebitrate = maxaveragebitrate;
	}

	/**
	 * Takes an int, which widens to the long field, so rates above Integer.MAX_VALUE can only be
	 * set through the constructor.
	 */
	public void setMaxplaybackrate(int maxplaybackrate) {
		this.maxplaybackrate = maxplaybackrate;
	}

	public void setMaxptime(short maxptime) {
		this.maxptime = maxptime;
	}
	public void setMaxred(short maxred) {
		this.maxred = maxred;
	}

	public void setModechange(short modechange) {
		this.modechange = modechange;
	}

	public void setModechngr(short modechngr) {
		this.modechngr = modechngr;
	}

	public void setModechpr(short modechpr) {
		this.modechpr = modechpr;
	}

	public void setModeset(String modeset) {
		this.modeset = modeset;
	}

	public void setOctetalign(Boolean octetalign) {
		this.octetalign = octetalign;
	}

	public void setPtime(short ptime) {
		this.ptime = ptime;
	}

	/**
	 * Like setMaxplaybackrate, this takes an int while the field is long.
	 */
	public void setSprop_maxcapturerate(int sprop_maxcapturerate) {
		this.sprop_maxcapturerate = sprop_maxcapturerate;
	}

	public void setSprop_stereo(boolean sprop_stereo) {
		this.sprop_stereo = sprop_stereo;
	}

	public void setStereo(boolean stereo) {
		this.stereo = stereo;
	}

	public void setUsedtx(boolean usedtx) {
		this.usedtx = usedtx;
	}

	public void setUseinbandfec(boolean useinbandfec) {
		this.useinbandfec = useinbandfec;
	}

}
