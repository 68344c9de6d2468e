/*
 * Carries three feature switches: file transfer, instant messaging and GeoLocation push. The
 * constructor sets them, and they can be read or changed through the public fields or the get/set
 * pairs.
 */
package com.vallelia.android.juiceinterface;

public class FeatureSet {
	
    /* Enables/disables file-transfer feature */
    public boolean mEnableFT = false;

    /* Enables/disables instant messaging feature */
    public boolean mEnableIM = false;


    /* Enables/disables GeoLocation push */
    public boolean mEnableGeoLocationPush = false;
    
	/**
	 * Takes the IM flag first and the FT flag second, the reverse of the field order, so a caller
	 * passing booleans by position must keep this order.
	 */
	public FeatureSet(boolean mEnableIM, boolean mEnableFT, boolean mEnableGeoLocationPush) {
		super();
		this.mEnableFT = mEnableFT;
		this.mEnableIM = mEnableIM;
		this.mEnableGeoLocationPush = mEnableGeoLocationPush;
	}
	
	public boolean getEnableFT() {
		return mEnableFT;
	}
	
	public boolean getEnableGeoLocationPush() {
		return mEnableGeoLocationPush;
	}
	
	public boolean getEnableIM() {
		return mEnableIM;
	}
	
	public void setEnableFT(boolean mEnableFT) {
		this.mEnableFT = mEnableFT;
	}
	
	public void setEnableGeoLocationPush(boolean mEnableGeoLocationPush) {
		this.mEnableGeoLocationPush = mEnableGeoLocationPush;
	}
	
	public void setEnableIM(boolean mEnableIM) {
		this.mEnableIM = mEnableIM;
	}
	
}
