package com.vallelia.android.juiceinterface;

import java.util.ArrayList;

/**
 * Both URI lists are public and held by reference. Changes made through the fields, the setters or
 * a list returned by a getter are all seen by every holder of this object. The unit of expires is
 * not fixed here.
 */
public class SipRegSuccess {
	public ArrayList<JioImsUri> regPAssociatedUri;
	public ArrayList<JioImsUri> regContactsUri;
	
	public long expires;
	public String domainName;

	public SipRegSuccess(ArrayList<JioImsUri> regPAssociatedUri,
			ArrayList<JioImsUri> regContactsUri, long expires, String domainName) {
		super();
		this.regPAssociatedUri = regPAssociatedUri;
		this.regContactsUri = regContactsUri;
		this.expires = expires;
		this.domainName = domainName;
	}

	/**
	 * @return the domainName
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * @return the expires
	 */
	public long getExpires() {
		return expires;
	}

	/**
	 * @return the regContactsUri
	 */
	public ArrayList<JioImsUri> getRegContactsUri() {
		return regContactsUri;
	}

	/**
	 * @return the regPAssociatedUri
	 */
	public ArrayList<JioImsUri> getRegPAssociatedUri() {
		return regPAssociatedUri;
	}

	/**
	 * @param domainName the domainName to set
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * @param expires the expires to set
	 */
	public void setExpires(long expires) {
		this.expires = expires;
	}

	/**
	 * @param regContactsUri the regContactsUri to set
	 */
	public void setRegContactsUri(ArrayList<JioImsUri> regContactsUri) {
		this.regContactsUri = regContactsUri;
	}

	/**
	 * @param regPAssociatedUri the regPAssociatedUri to set
	 */
	public void setRegPAssociatedUri(ArrayList<JioImsUri> regPAssociatedUri) {
		this.regPAssociatedUri = regPAssociatedUri;
	}
	

}
