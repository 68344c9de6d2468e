package com.vallelia.android.juiceinterface;

/**
 * Holds device and subscriber identity strings. Nothing is validated, so any field may be null or
 * empty.
 */
public class AppConfigParams {

    /**
     * These are constants only; no field here holds an IP type. AppRegParams repeats the same
     * values.
     */
    public static final int IPTYPE_V4= 0;
    public static final int IPTYPE_V6 = 1;

    private String uniqueDevId;
    private String alias;
    private String msisdn;
    private String imsi;
    private String fqdn;
    private String deviceVersion;
    private String deviceModelName;
    private String deviceVendor;
    private String playStoreVersion;

    /**
    AppConfigParams constructor.
		@param uniqueDevId
        Unique device identifier.
		@param alias
        Alias of the device.
		@param msisdn
        MSISDN of user.
		@param imsi
        IMSI of user.
		@param fqdn
        FQDN.
		@param deviceVersion
        Version of the device.
		@param deviceModelName
        Model name of the device.
		@param deviceVendor
        Vendor of the device.
		@param playStoreVersion
        Play Store version.
    */

    public AppConfigParams(String uniqueDevId,String alias, String msisdn, String imsi,
			String fqdn, String deviceVersion, String deviceModelName, 
			String deviceVendor, String playStoreVersion) {
		this.uniqueDevId = uniqueDevId;
		this.alias = alias;
		this.msisdn = msisdn;
		this.imsi = imsi;
		this.fqdn = fqdn;
		this.deviceVersion = deviceVersion;
		this.deviceModelName = deviceModelName;
		this.deviceVendor = deviceVendor;
		this.playStoreVersion = playStoreVersion;
	}

	public String getAlias() {
		return alias;
	}

	public String getDeviceVendor() {
		return deviceVendor;
	}

	public String getFqdn() {
		return fqdn;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getPlayStoreVersion() {
		return playStoreVersion;
	}

	/**
	 * The getter and setter names mix casing, for example "getdeviceModelName" and
	 * "getuniqueDevId". They must be used exactly as spelled.
	 */
	public String getdeviceModelName() {
		return deviceModelName;
	}

	public String getdeviceVersion() {
		return deviceVersion;
	}

	public String getuniqueDevId() {
		return uniqueDevId;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDeviceVendor(String deviceVendor) {
		this.deviceVendor = deviceVendor;
	}

	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setPlayStoreVersion(String playStoreVersion) {
		this.playStoreVersion = playStoreVersion;
	}

	public void setdeviceModelName(String deviceModelName) {
		this.deviceModelName = deviceModelName;
	}

	public void setdeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setuniqueDevId(String uniqueDevId) {
		this.uniqueDevId = uniqueDevId;
	}

	
}
