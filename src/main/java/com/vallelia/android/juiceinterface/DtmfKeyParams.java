package com.vallelia.android.juiceinterface;

/**
 * A DTMF key and the value sent with it as duration.
 */
public class DtmfKeyParams {

	private char mDtmfKey;
	private int mReserved;

	public DtmfKeyParams(char mDtmfKey, int mReserved) {
		super();
		this.mDtmfKey = mDtmfKey;
		this.mReserved = mReserved;
	}

	public char getmDtmfKey() {
		return mDtmfKey;
	}

	public int getmReserved() {
		return mReserved;
	}
}
