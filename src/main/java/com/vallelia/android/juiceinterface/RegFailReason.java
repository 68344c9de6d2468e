/*
 * Holds one integer registration failure code and turns it into a fixed readable label. Callers
 * store the code with setRegFailReason, then read either the raw number or the label.
 */
package com.vallelia.android.juiceinterface;

public class RegFailReason {
	public static final int NORMAL = 0;
	public static final int INIT_MODULE_FAILURE = 1;
	public static final int INTERNAL_FAILURE = 2;
	public static final int NO_PROFILE_ID = 3;
	public static final int ACS_REQ_FAILED = 4;
	public static final int NO_CELLID = 5;
	public static final int EVT_NOTIFY_TERMINATED = 6;
	public static final int CONNECTION_TERMINATED = 7;
	public static final int ACS_CONNECTION_FAILURE = 8;
	
	/**
	 * Starts at 0, so a new object reports NORMAL until a code is set.
	 */
	private int regFailReason;
	
	/**
	 * The switch maps each code from 0 to 8 to its label. Any other value, such as 9 or -1, falls
	 * through to the default and gets the fallback label.
	 */
	public String getregFailReasonStr(){
		switch (regFailReason) {
		case NORMAL:
			return "Normal";
		case INIT_MODULE_FAILURE:
			return "Init Module failure";
		case INTERNAL_FAILURE:
			return "Internal failure";
		case NO_PROFILE_ID:
			return "No Profile ID";
			
		case ACS_REQ_FAILED:
			return "ACS fetch request failed";
		case NO_CELLID:
			return "No CellID";
		case EVT_NOTIFY_TERMINATED:
			return "Event Notify Terminated Recieved";
		case CONNECTION_TERMINATED:
			return "SIP TLS connection terminated";
		case ACS_CONNECTION_FAILURE:
			return "ACS connection failure";

		default:
			break;
		}
		return "UNknown";
	}

	/**
	 * @return the regFailReason
	 */
	public int getregFailReason() {
		return regFailReason;
	}

	/**
	 * @param regFailReason the regFailReason to set
	 */
	public void setRegFailReason(int regFailReason) {
		this.regFailReason = regFailReason;
	}

}
