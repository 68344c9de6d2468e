/*
 * Holds the options for answering a call: a feature type, matched against the VVM_FTRTYPE values,
 * and a Vector of custom SIP headers. The fields are stored and returned as given, with no checks,
 * and the no-argument constructor leaves the type at 0 and the headers null.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class AnswerCallParams {

	private int VVFtrType;
	private Vector<JuiceSipHeader> vCustomSipHeaders;

	public static final int VVM_FTRTYPE_NONE = 0;
	public static final int VVM_FTRTYPE_VOICE = 1;
	public static final int VVM_FTRTYPE_VIDEO = 2;

	/**
	 * Call-type values continue the numbering from 3 to 8, so none of them collides with a
	 * feature-type value from 0 to 2.
	 */
	public static final int VVM_CALL_TYPE_HDVT_QVGA_PORT	= 3;
	public static final int VVM_CALL_TYPE_HDVT_QVGA_LAND	= 4;
	public static final int VVM_CALL_TYPE_HDVT_VGA_PORT	= 5;
	public static final int VVM_CALL_TYPE_HDVT_VGA_LAND	= 6;
	public static final int VVM_CALL_TYPE_HDVT_720P_PORT	= 7;
	public static final int VVM_CALL_TYPE_HDVT_720P_LAND	= 8;


	/**
	 AnswerCallParams constructor.
	 @param VVFtrType
	 Feature Type.
	 @param vCustomSipHeaders
	 Custom SIP headers.
	 */
	public AnswerCallParams(int VVFtrType, Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.VVFtrType = VVFtrType;
		this.vCustomSipHeaders = vCustomSipHeaders;
	}

	public AnswerCallParams() {
	}

	public int getVVFtrType() {
		return VVFtrType;
	}

	public Vector<JuiceSipHeader> getvCustomSipHeaders() {
		return vCustomSipHeaders;
	}

	public void setVVFtrType(int vVFtrType) {
		VVFtrType = vVFtrType;
	}

	public void setvCustomSipHeaders(Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.vCustomSipHeaders = vCustomSipHeaders;
	}

}
