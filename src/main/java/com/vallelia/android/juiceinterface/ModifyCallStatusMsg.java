package com.vallelia.android.juiceinterface;

/**
 * Result of a ModifyCall request: the status code, the new media and the setup mode.
 */
public class ModifyCallStatusMsg extends CallStatusMessage {

	private int failReason;
	private JicMediaInfo info;
	private int setupMode;

	public ModifyCallStatusMsg(int type, int status, long sessionHandle, int failReason, JicMediaInfo info, int setupMode) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
		this.info = info;
		this.setupMode = setupMode;
	}

	public int getFailReason() {
		return failReason;
	}

	public JicMediaInfo getInfo() {
		return info;
	}

	public int getSetupMode() {
		return setupMode;
	}
}
