package com.vallelia.android.juiceinterface;

/**
 * Result of a TerminateCall request: the CallStatusMessage fields and the status code.
 */
public class TerminateCallStatusMsg extends CallStatusMessage {

	private int failReason;

	public TerminateCallStatusMsg(int type, int status, long sessionHandle, int failReason) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}
}
