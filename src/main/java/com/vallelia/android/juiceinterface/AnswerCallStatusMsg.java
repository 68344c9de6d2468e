package com.vallelia.android.juiceinterface;

/**
 * Result of a AnswerCall request: the CallStatusMessage fields and the status code.
 */
public class AnswerCallStatusMsg extends CallStatusMessage {

	private int failReason;

	public AnswerCallStatusMsg(int type, int status, long sessionHandle, int failReason) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
	}

	public int getFailReason() {
		return failReason;
	}
}
