/*
 * Wraps one int IM delivery state and offers a readable name for it, plus checks for the delivered
 * and displayed states.
 */
package com.vallelia.android.juiceinterface;

public class ImDeliveryStatus {
    public static final int IM_STATE_SEND_SUCCESS = 0;
    public static final int IM_STATE_SEND_FAIL = 1;
    public static final int IM_STATE_DELIVERED = 2;
    public static final int IM_STATE_DISPLAYED = 3;
    public static final int IM_STATE_SEND_FAIL_FATAL = 4;
    public static final int IM_STATE_MAX = 5;
    /**
     * INVALID is -1, below the range that starts at 0, and IM_STATE_MAX is one past the last real
     * state.
     */
    public static final int IM_STATE_INVALID = -1;

    /**
     * Starts at 0, so a fresh instance reads as IM_STATE_SEND_SUCCESS.
     */
    private int imDeliveryStatus;

    public int getImDeliveryStatus() {
        return imDeliveryStatus;
    }

    public String getImDeliveryStatusStr() {
        String statusStr;
        switch (imDeliveryStatus) {
            case IM_STATE_SEND_SUCCESS:
                statusStr = "SEND_SUCCESS";
                break;
                
            case IM_STATE_SEND_FAIL:
                statusStr = "SEND_FAIL";
                break;

            case IM_STATE_DELIVERED:
                statusStr = "SEND_DELIVERED";
                break;

            case IM_STATE_DISPLAYED:
                statusStr = "SEND_DISPLAYED";
                break;

            // SEND_FAIL_FATAL, MAX and INVALID have no case here, so a state of 4, for example,
            // also yields "UNknown".
            default:
                statusStr = "UNknown";

        }                                    

        return statusStr;
    }

    public void setImDeliveryStatus(int imDeliveryStatus) {
        this.imDeliveryStatus = imDeliveryStatus;
    }

    public boolean isDeliveryStatusDelivered() {
        return (imDeliveryStatus == IM_STATE_DELIVERED);
    }

    /**
     * Treats the displayed state, 3, as read, so a message that is only delivered, 2, returns
     * false here.
     */
    public boolean isDeliveryStatusRead() {
        return (imDeliveryStatus == IM_STATE_DISPLAYED);
    }
    
}
