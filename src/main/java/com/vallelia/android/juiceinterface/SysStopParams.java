package com.vallelia.android.juiceinterface;

/**
 * This class hold the stop params for SysStopParams api
 */
public class SysStopParams {
	
	public static final int STOP_NORMAL = 0;
	public static final int STOP_FLIGHT_MODE = 1;
	public static final int STOP_POWER_OFF = 2;
	
	private int stopReason;
	
	/**
	 * With no argument the reason is STOP_NORMAL. The int form stores any value unchecked.
	 */
	public SysStopParams(){
		stopReason = STOP_NORMAL;
	}
	public SysStopParams(int stopReason){
		this.stopReason = stopReason;
	}

	/**
	 * @return the stopReason
	 */
	public int getStopReason() {
		return stopReason;
	}

	/**
	 * @param stopReason the stopReason to set
	 */
	public void setStopReason(int stopReason) {
		this.stopReason = stopReason;
	}
	

}
