package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class TerminateCallParams {
	
	private String sReason;
	private Vector<JuiceSipHeader> vCustomSipHeaders;
	
	public TerminateCallParams(String sReason,
			Vector<JuiceSipHeader> vCustomSipHeaders) {
		super();
		this.sReason = sReason;
		this.vCustomSipHeaders = vCustomSipHeaders;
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

	/**
	 * Leaves the reason and header list null. The two-argument form keeps the caller's Vector by
	 * reference, not a copy.
	 */
	public TerminateCallParams() {
		super();
	}
	
	

}
