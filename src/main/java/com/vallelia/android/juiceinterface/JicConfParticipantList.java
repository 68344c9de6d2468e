package com.vallelia.android.juiceinterface;

import java.util.Vector;

/**
 * The public field may be replaced directly.
 */
public class JicConfParticipantList {
    /* Vector of contact URI structs containing conference participants info */
    public Vector<JioImsUri> vJicContactUris;

    /*Parameterized constructor JicConfParticipantList with one argument */ 
    public JicConfParticipantList(Vector<JioImsUri> vJicContactUris) {
		super();
		this.vJicContactUris = vJicContactUris;
	}

	/**
	 * Returns the stored vector itself, not a copy; it is null if null was passed in.
	 */
	public Vector<JioImsUri> getvJicContactUris() {
		return vJicContactUris;
	}

	public void setvJicContactUris(Vector<JioImsUri> vJicContactUris) {
		this.vJicContactUris = vJicContactUris;
	}

   
}
