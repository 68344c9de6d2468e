/*
 * Holds one file's name, size, content type, URL and validity string. They are filled all at once
 * by the five-argument constructor, or set to empty defaults by the no-argument one.
 */
package com.vallelia.android.juiceinterface;

public class FileInfo {
	
    private String mFileName;
    /**
     * Boxed Long, so the five-argument constructor can store null here, and a caller that unboxes
     * getmSize would then throw NullPointerException.
     */
    private Long mSize;
    private String mContentType;
    private String mUrl;
    private String mValidity;
    
	public FileInfo(String mFileName, Long mSize, String mContentType,
			String mUrl, String mValidity) {
		super();
		this.mFileName = mFileName;
		this.mSize = mSize;
		this.mContentType = mContentType;
		this.mUrl = mUrl;
		this.mValidity = mValidity;
	}
	
	public String getmContentType() {
		return mContentType;
	}
	public String getmFileName() {
		return mFileName;
	}
	public Long getmSize() {
		return mSize;
	}
	public String getmUrl() {
		return mUrl;
	}
	public String getmValidity() {
		return mValidity;
	}
	public void setmContentType(String mContentType) {
		this.mContentType = mContentType;
	}
	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}
	public void setmSize(Long mSize) {
		this.mSize = mSize;
	}
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	public void setmValidity(String mValidity) {
		this.mValidity = mValidity;
	}

	/**
	 * Sets every String to empty and the size to 0, so no getter returns null until a setter
	 * stores one.
	 */
	public FileInfo() {
		super();
		this.mFileName = "";
		this.mSize = 0L;
		this.mContentType = "";
		this.mUrl = "";
		this.mValidity = "";
	}
    
    
}
