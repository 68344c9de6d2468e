package com.vallelia.android.juiceinterface;

/**
 * Outcome of an RCS request, delivered to OnRequestSuccess / OnRequestFailure. reqType is the
 * app's value from mapJuiceRcsReqToAppReqType.
 */
public class RcsStatusMessage {

	private int sysId;
	private int reqType;
	private String contactId;
	private String description;

	public RcsStatusMessage(int sysId, int reqType, String contactId, String description) {
		super();
		this.sysId = sysId;
		this.reqType = reqType;
		this.contactId = contactId;
		this.description = description;
	}

	public int getSysId() {
		return sysId;
	}

	public int getReqType() {
		return reqType;
	}

	public String getContactId() {
		return contactId;
	}

	public String getDescription() {
		return description;
	}
}
