package com.vallelia.android.juiceinterface;

/**
 * Result of an AcceptModifyCall request: the status code and the setup mode.
 */
public class AcceptModifyCallStatusMsg extends CallStatusMessage {

	private int failReason;
	private int setupMode;

	public AcceptModifyCallStatusMsg(int type, int status, long sessionHandle, int failReason, int setupMode) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
		this.setupMode = setupMode;
	}

	public int getFailReason() {
		return failReason;
	}

	public int getSetupMode() {
		return setupMode;
	}
}
