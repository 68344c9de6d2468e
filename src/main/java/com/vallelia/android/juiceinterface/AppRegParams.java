/*
 * Bundles what registration needs: the config file's path and name, the local IPv6 and IPv4
 * addresses, and an AppConfigParams with device and subscriber details. The constructor stores
 * everything as passed, and setters can replace any field later; nothing is validated.
 */
package com.vallelia.android.juiceinterface;

public class AppRegParams {

	/**
	 * These use the same values as AppConfigParams: 0 for IPv4 and 1 for IPv6.
	 */
	public static final int IPTYPE_V4 = 0;
	public static final int IPTYPE_V6 = 1;

	private String configFilePath;
	private String configFileName;
	private String localIpv6;
	private String localIpv4;	
	private AppConfigParams appConfigParams;

	/**
	 * Parameters come in the order path, file name, IPv6 address, IPv4 address, config; this
	 * differs from the constant order.
	 */
	public AppRegParams(String path, String configFile, String v6address,
			String v4address, AppConfigParams configParams) {
		this.configFilePath = path;
		this.configFileName = configFile;
		this.localIpv6 = v6address;
		this.localIpv4 = v4address;
		// A null configParams leaves appConfigParams null, so getAppConfigParams can return null
		// until setAppConfigParams is called.
		if (configParams != null) {
			setAppConfigParams(configParams);
			new StringBuilder().append("configParams.getMsisdn()").append(configParams.getMsisdn());
			new StringBuilder().append("this.appRegParams.getMsisdn()").append(this.appConfigParams.getMsisdn());
		 
		}
	}

	public AppConfigParams getAppConfigParams() {
		return appConfigParams;
	}

	public String getConfigFileName() {
		return configFileName;
	}

	public String getConfigFilePath() {
		return configFilePath;
	}

	public String getLocalIpv4() {
		return localIpv4;
	}

	public String getLocalIpv6() {
		return localIpv6;
	}

	public void setAppConfigParams(AppConfigParams appConfigParams) {
		this.appConfigParams = appConfigParams;
	}

	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	public void setConfigFilePath(String configFilePath) {
		this.configFilePath = configFilePath;
	}

	public void setLocalIpv4(String localIpv4) {
		this.localIpv4 = localIpv4;
	}

	public void setLocalIpv6(String localIpv6) {
		this.localIpv6 = localIpv6;
	}

}
