package com.vallelia.android.juiceinterface;

/**
 * Result of a ConferenceCall request: the CallStatusMessage fields and the status code.
 */
public class ConferenceCallStatusMsg extends CallStatusMessage {

	private int failReason;

	public ConferenceCallStatusMsg(int type, int status, long sessionHandle, int failReason) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}
}
