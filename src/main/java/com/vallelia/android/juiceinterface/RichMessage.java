/*
 * Bundles a message's content type with its payload, which can be text, file-transfer info or
 * location info. Each part is read and replaced through its own accessor.
 */
package com.vallelia.android.juiceinterface;

public class RichMessage {
	private String mContentType;
	private String mContent;
	private FtInfo mFtContent;
	private  LocationInfo mLocInfo;
	
	/**
	 * Stores all four values as given, with nothing derived or checked.
	 */
	public RichMessage(String mContentType, String mContent,
			FtInfo mFtContent , LocationInfo mLocInfo) {
		super();
		this.mContentType = mContentType;
		this.mContent = mContent;
		this.mFtContent = mFtContent;
		this.mLocInfo = mLocInfo;
	}	
	
	/**
	 * In this file-transfer form the text content is an empty string rather than null. The
	 * location stays null until setLocInfo is called.
	 */
	public RichMessage(String mContentType,
			FtInfo mFtContent) {
		super();
		this.mContentType = mContentType;
		this.mContent = "";
		this.mFtContent = mFtContent;
	}

	/**
	 * @return the mLocInfo
	 */
	public LocationInfo geLocInfo() {
		return mLocInfo;
	}

	public String getContent() {
		return mContent;
	}
	public String getContentType() {
		return mContentType;
	}
	public FtInfo getFtContent() {
		return mFtContent;
	}
	public void setContent(String mContent) {
		this.mContent = mContent;
	}
	public void setContentType(String mContentType) {
		this.mContentType = mContentType;
	}
	public void setFtContent(FtInfo mFtContent) {
		this.mFtContent = mFtContent;
	}
	/**
	 * @param locInfo the mLocInfo to set
	 */
	public void setLocInfo(LocationInfo locInfo) {
		this.mLocInfo = locInfo;
	}
}
