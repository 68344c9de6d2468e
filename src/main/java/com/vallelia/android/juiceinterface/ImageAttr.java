package com.vallelia.android.juiceinterface;

import android.util.Pair;

import java.util.Vector;

/**
 * Both resolution lists hold pairs of Short values. The fields are public, so they can be replaced
 * without the setters.
 */
public class ImageAttr {
	
    /* Payload type for this image attribute */
    private int payloadType;
    
    /* Send resolution for this image attribute */
    public Vector<Pair<Short,Short>> sendRes;
    
    /* Recv resolution for this image attribute */
    public Vector<Pair<Short,Short>> recvRes;
	
    /*Parameterized constructor ImageAttr */ 
    public ImageAttr(int payloadType, Vector<Pair<Short, Short>> sendRes,
    	Vector<Pair<Short, Short>> recvRes) {
		super();
		// The vectors are stored by reference, so later changes by the caller show through these
		// getters and public fields.
		this.payloadType = payloadType;
		this.sendRes = sendRes;
		this.recvRes = recvRes;
	}
    
	public int getPayloadType() {
		return payloadType;
	}

	/**
	 * Returns the stored vector itself, or null if null was given.
	 */
	public Vector<Pair<Short, Short>> getRecvRes() {
		return recvRes;
	}

	public Vector<Pair<Short, Short>> getSendRes() {
		return sendRes;
	}

	public void setPayloadType(int payloadType) {
		this.payloadType = payloadType;
	}

	public void setRecvRes(Vector<Pair<Short, Short>> recvRes) {
		this.recvRes = recvRes;
	}

	public void setSendRes(Vector<Pair<Short, Short>> sendRes) {
		this.sendRes = sendRes;
	}

}
