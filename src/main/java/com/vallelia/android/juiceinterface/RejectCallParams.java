package com.vallelia.android.juiceinterface;

import java.util.Vector;

/**
 * The no-argument constructor leaves the status code at 0 and the reason and header list null. The
 * header Vector is kept by reference, so a caller's later edits to it show through the getter.
 */
public class RejectCallParams {
	
	private int iStatusCode;
	private String sReason;
	private Vector<JuiceSipHeader> vCustomSipHeaders;
	
	public RejectCallParams(int iStatusCode, String sReason,
			Vector<JuiceSipHeader> vCustomSipHeaders) {
		super();
		this.iStatusCode = iStatusCode;
		this.sReason = sReason;
		this.vCustomSipHeaders = vCustomSipHeaders;
	}
	/**
	 * @return the iStatusCode
	 */
	public int getiStatusCode() {
		return iStatusCode;
	}
	/**
	 * @param iStatusCode the iStatusCode to set
	 */
	public void setiStatusCode(int iStatusCode) {
		this.iStatusCode = iStatusCode;
	}
	/**
	 * @return the sReason
	 */
	public String getsReason() {
		return sReason;
	}
	/**
	 * @param sReason the sReason to set
	 */
	public void setsReason(String sReason) {
		this.sReason = sReason;
	}
	/**
	 * @return the vCustomSipHeaders
	 */
	public Vector<JuiceSipHeader> getvCustomSipHeaders() {
		return vCustomSipHeaders;
	}
	/**
	 * @param vCustomSipHeaders the vCustomSipHeaders to set
	 */
	public void setvCustomSipHeaders(Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.vCustomSipHeaders = vCustomSipHeaders;
	}

	public RejectCallParams() {
		super();
	}
	
	

}
