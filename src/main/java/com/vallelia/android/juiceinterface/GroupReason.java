/*
 * Wraps one int group reason code whose public field defaults to 0, GROUP_REASON_NONE.
 * GROUP_REASON_MAX is one past the last code, GROUP_REASON_GROUP_EXIT.
 */
package com.vallelia.android.juiceinterface;

public class GroupReason {
	public static final int GROUP_REASON_NONE = 0;
	public static final int GROUP_REASON_CREATE_FAILED = 1;
	public static final int GROUP_REASON_REJOIN_FAILED = 2;
	public static final int GROUP_REASON_GROUP_EXIT	= 3;
	public static final int GROUP_REASON_MAX = 4;
	
    public int reason;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
    
}
