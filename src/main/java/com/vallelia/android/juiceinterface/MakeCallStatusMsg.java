/*
 * A call status message that adds a failure reason code and the destination URI to the type,
 * status and session handle kept by CallStatusMessage.
 */
package com.vallelia.android.juiceinterface;

public class MakeCallStatusMsg extends CallStatusMessage
{

	private int failReason;
	public JioImsUri mDestinationUriInfo;

	/**
	 * Reason codes run from 0 to 10, with NoError as 0. Because failReason is a plain int, values
	 * outside this range are stored unchanged.
	 */
	public static final int NoError = 0;
	public static final int Juice_Error = 1;
	public static final int Juice_Not_Registered = 2;
	public static final int Timeout = 3;
	public static final int Replaced = 4;
	public static final int LocalBye = 5;
	public static final int RemoteBye = 6;
	public static final int LocalCancel = 7;
	public static final int RemoteCancel = 8;
	public static final int Rejected = 9;
	public static final int Referred = 10;

	/**
	 * Passes the type, status and handle up to the parent before setting its own two fields.
	 */
	public MakeCallStatusMsg(int type, int status, long sessionHandle, int failReason, JioImsUri m_sDestinationUriInfo) {
		super(type, status, sessionHandle);
		this.failReason = failReason;
		this.mDestinationUriInfo = m_sDestinationUriInfo;
	}

	public int getFailReason() {
		return failReason;
	}

	public JioImsUri getmDestinationUriInfo() {
		return mDestinationUriInfo;
	}

	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}

	public void setmDestinationUriInfo(JioImsUri mDestinationUriInfo) {
		this.mDestinationUriInfo = mDestinationUriInfo;
	}

}
