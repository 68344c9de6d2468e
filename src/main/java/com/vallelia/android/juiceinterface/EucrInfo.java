/*
 * Holds the values of one Eucr as plain get/set pairs: subject, text, accept and reject button
 * labels, id, timeout, and the type, pin and externalEUCR flags. It has no constructor with
 * arguments, so a caller creates it and fills it through the setters, and the class checks none of
 * the values it stores.
 */
package com.vallelia.android.juiceinterface;

/**
 * Until a setter runs, every String getter returns null, id and timeout read 0, and the three
 * boolean flags read false.
 */
public class EucrInfo {
	
	/* Eucr type */
	private boolean type;
	
	/* Eucr id */
	private int id;
	
	/* Eucr subject */
	private String subject;
	
	/* Eucr text */
	private String text;
	
	/* Eucr accept button string */
	private String buttonAccept;		

	/* Eucr reject button string */
	private String buttonReject;
	
	/* Eucr pin */
	private boolean pin;
	
	/* Eucr timeout */
	private int timeout;
	
	/* External EUCR handler */
	private boolean externalEUCR;

	public String getButtonAccept() {
		return buttonAccept;
	}

	public String getButtonReject() {
		return buttonReject;
	}

	public int getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	public int getTimeout() {
		return timeout;
	}

	public boolean isExternalEUCR() {
		return externalEUCR;
	}

	public boolean isPin() {
		return pin;
	}

	public boolean isType() {
		return type;
	}
	
	public void setButtonAccept(String buttonAccept) {
		this.buttonAccept = buttonAccept;
	}

	public void setButtonReject(String buttonReject) {
		this.buttonReject = buttonReject;
	}

	public void setExternalEUCR(boolean externalEUCR) {
		this.externalEUCR = externalEUCR;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPin(boolean pin) {
		this.pin = pin;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setType(boolean type) {
		this.type = type;
	}
}
