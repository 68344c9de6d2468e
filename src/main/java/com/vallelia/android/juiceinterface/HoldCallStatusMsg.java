/*
 * Extends CallStatusMessage with a fail reason code and optional media info for the result of a
 * hold request. The call id, status code and session id go to the parent constructor.
 */
package com.vallelia.android.juiceinterface;

public class HoldCallStatusMsg extends CallStatusMessage{

	
	/**
	 * Each code is the previous one plus one, so the codes run from NoError at 0 to Referred at
	 * 10. Inserting a constant shifts every later value.
	 */
	public static final int NoError = 0;
	public static final int Juice_Error = NoError+1;
	public static final int Juice_Not_Registered = Juice_Error+1;
	public static final int Timeout = Juice_Not_Registered+1;
	public static final int Replaced = Timeout+1;
	public static final int LocalBye = Replaced+1;
	public static final int RemoteBye = LocalBye+1;
	public static final int LocalCancel = RemoteBye+1;
	public static final int RemoteCancel = LocalCancel+1;
	public static final int Rejected = RemoteCancel+1;
	public static final int Referred = Rejected+1;

	private int failReason;
    private JicMediaInfo info;

	public HoldCallStatusMsg(int callId, int statusCode, long sessionId,
			int failReason, JicMediaInfo info) {
		super(callId, statusCode, sessionId);
		this.failReason = failReason;
		this.info = info;
	}

	/**
	 * Leaves info null, so callers of getInfo must handle a missing media description.
	 */
	public HoldCallStatusMsg(int callId, int statusCode, long sessionId,
			int failReason) {
		super(callId, statusCode, sessionId);
		this.failReason = failReason;
		this.info = null;
	}

	public int getFailReason() {
		return failReason;
	}

	public JicMediaInfo getInfo() {
		return info;
	}

	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}

	public void setInfo(JicMediaInfo info) {
		this.info = info;
	}

	
}
