package com.vallelia.android.juiceinterface;

/**
 * Result of a RejectCall request: the CallStatusMessage fields and the status code.
 */
public class RejectCallStatusMsg extends CallStatusMessage {

	private int failReason;

	public RejectCallStatusMsg(int type, int status, long sessionHandle, int failReason) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}
}
