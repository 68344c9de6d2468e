/*
 * Carries the call-composer details for a call: a subject, an importance flag, a LocationInfo and
 * a picture URL. The constructor and setters store references as passed, so the subject, location
 * and URL may each be null.
 */
package com.vallelia.android.juiceinterface;

public class CallComposerInfo {


	private String mSubject;
	private boolean mImportance;
	private LocationInfo mLocationInfo;
	private String mPictureUrl;

	public CallComposerInfo( String mSubject, boolean mImportance, LocationInfo mLocationInfo, String mPictureUrl ) {
		this.mSubject = mSubject;
		this.mImportance = mImportance;
		this.mLocationInfo =mLocationInfo;
		this.mPictureUrl = mPictureUrl;

	}

	public boolean getImportance() {
		return mImportance;
	}

	public LocationInfo getLocationInfo() {
		return mLocationInfo;
	}

	public String getPictureUrl() {
		return mPictureUrl;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setImportance(boolean mImportance) {
		this.mImportance = mImportance;
	}

	public void setLocationInfo(LocationInfo mLocationInfo) {
		this.mLocationInfo = mLocationInfo;
	}

	public void setPictureUrl(String mPictureUrl) {
		this.mPictureUrl = mPictureUrl;
	}

	public void setSubject(String mSubject) {
		this.mSubject = mSubject;
	}
}
