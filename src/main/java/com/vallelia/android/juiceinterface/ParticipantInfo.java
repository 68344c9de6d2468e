package com.vallelia.android.juiceinterface;

/**
 * One group participant in a ParticipantsUpdate: its status and URI.
 */
public class ParticipantInfo {

	private short status;
	private String uri;

	public ParticipantInfo(short status, String uri) {
		super();
		this.status = status;
		this.uri = uri;
	}

	public short getStatus() {
		return status;
	}

	public String getUri() {
		return uri;
	}
}
