/*
 * Carries the outcome of a resume request for one call. The parent CallStatusMessage keeps the
 * type, code and call id, and this class adds a fail reason and optional media info.
 */
package com.vallelia.android.juiceinterface;

public class ResumeCallStatusMsg extends CallStatusMessage {

	/**
	 * Fail reasons run from 0 for no error up to 0x0A. The constructors and setter store any int
	 * passed without checking it against this set.
	 */
	public static final int NoError = 0x00;
	public static final int  Juice_Error = 0x01;
	public static final int  Juice_Not_Registered = 0x02;
	public static final int  Timeout = 0x03;
	public static final int  Replaced = 0x04;
	public static final int  LocalBye = 0x05;
	public static final int  RemoteBye = 0x06;
	public static final int  LocalCancel = 0x07;
	public static final int  RemoteCancel = 0x08;
	public static final int  Rejected = 0x09;
	public static final int  Referred = 0x0A;
	
	private int failReason;
	private JicMediaInfo info;
	
	
	/**
	 * This constructor leaves info null. Use the five-argument constructor or setInfo when media
	 * details exist.
	 */
	public ResumeCallStatusMsg(int type, int code, long callid, int failReason) {
		super(type, code, callid);
		this.failReason = failReason;
		
	}

	/**
	 * @return the failReason
	 */
	public int getFailReason() {
		return failReason;
	}

	/**
	 * @param failReason the failReason to set
	 */
	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}
	
	

	public ResumeCallStatusMsg(int type, int code, long callId, int failReason,
			JicMediaInfo info) {
		super(type, code, callId);
		this.failReason = failReason;
		this.info = info;
	}

	/**
	 * @return the info
	 */
	public JicMediaInfo getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(JicMediaInfo info) {
		this.info = info;
	}
	
		

}
