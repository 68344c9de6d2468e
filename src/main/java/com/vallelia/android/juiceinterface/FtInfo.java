package com.vallelia.android.juiceinterface;

/**
 * A transferred file and its thumbnail. Either may be null.
 */
public class FtInfo {

	private FileInfo mFile;
	private FileInfo mThumNail;

	public FtInfo(FileInfo mFile, FileInfo mThumNail) {
		super();
		this.mFile = mFile;
		this.mThumNail = mThumNail;
	}

	public FileInfo getmFile() {
		return mFile;
	}

	public FileInfo getmThumNail() {
		return mThumNail;
	}
}
