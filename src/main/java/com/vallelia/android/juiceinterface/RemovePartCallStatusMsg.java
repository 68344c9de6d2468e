package com.vallelia.android.juiceinterface;

/**
 * Result of a RemovePartCall request: the CallStatusMessage fields and the status code.
 */
public class RemovePartCallStatusMsg extends CallStatusMessage {

	private int failReason;

	public RemovePartCallStatusMsg(int type, int status, long sessionHandle, int failReason) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}
}
