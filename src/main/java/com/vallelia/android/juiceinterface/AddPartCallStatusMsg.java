package com.vallelia.android.juiceinterface;

/**
 * Result of a AddPartCall request: the CallStatusMessage fields and the status code.
 */
public class AddPartCallStatusMsg extends CallStatusMessage {

	private int failReason;

	public AddPartCallStatusMsg(int type, int status, long sessionHandle, int failReason) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}
}
