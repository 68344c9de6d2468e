package com.vallelia.android.juiceinterface;

/**
 * Turns the native sendData result into the status the facade returns; the code is passed through.
 */
public class JuiceStatus {

	public static int getJicStatus(int status) {
		return status;
	}
}
