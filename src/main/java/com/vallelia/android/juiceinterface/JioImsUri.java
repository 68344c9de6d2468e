/*
 * Describes one IMS address as a URI type code, the URI string and a display name. These are held
 * in public fields with matching get/set pairs.
 */
package com.vallelia.android.juiceinterface;

public class JioImsUri {
    /** No URI **/
    public static final int IMS_URI_NONE = 0;
    /* SIP URI */
    public static final int IMS_SIP_URI = 1;
    /* SIPS URI */
    public static final int IMS_SIPS_URI = 2;
    /* TEL URI */
    public static final int IMS_TEL_URI = 3;
    /* URN URI */
    public static final int IMS_URN = 4;

    public int uriType;
    public String uri;
    public String dispName;

	public JioImsUri(int uriType, String uri, String dispName) {
		super();
		this.uriType = uriType;
		this.uri = uri;
		this.dispName = dispName;
	}

	/**
	 * Leaves uriType at 0, IMS_URI_NONE, and leaves uri and dispName null until the setters or the
	 * public fields fill them.
	 */
	public JioImsUri(){

	}

	public String getDispName() {
		return dispName;
	}

	public String getUri() {
		return uri;
	}

	public int getUriType() {
		return uriType;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUriType(int uriType) {
		this.uriType = uriType;
	}

    
}
