/*
 * Pairs an int Eucr type code with a readable name: getEucrTypeStr maps codes 0 to 2 to their
 * constant names and any other code to "Unknown".
 */
package com.vallelia.android.juiceinterface;

public class EucrType {
    public static final int EUCR_RECONFIGURE = 0;
    public static final int EUCR_CLEANUP = 1;
    public static final int EUCR_CAMPAIGNS = 2;

    /**
     * Starts at 0, so an instance that was never set reports EUCR_RECONFIGURE.
     */
    private int eucrType;

    public int getEucrType() {
        return eucrType;
    }

    public String getEucrTypeStr() {
        switch (eucrType) {
            case EUCR_RECONFIGURE: return "EUCR_RECONFIGURE";
            case EUCR_CLEANUP: return "EUCR_CLEANUP";
            case EUCR_CAMPAIGNS: return "EUCR_CAMPAIGNS";
        }            

        return "Unknown";
    }
    
    public void setEucrType(int eucrType) {
        this.eucrType = eucrType;
    }


}
