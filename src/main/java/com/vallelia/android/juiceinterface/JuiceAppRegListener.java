package com.vallelia.android.juiceinterface;

/**
 * Callbacks for app and SIP registration, deregistration, OTP, whitelist, dialog, RCS config and
 * JHV status. Every method is abstract, so an implementer must supply all of them, including both
 * onSipRegisterSuccess overloads. Those two differ only by the feature set and RCS config. The SIP
 * deregistration callbacks carry a status but no profile id. onSipRegisterFailure gets both a
 * status and the server's status code.
 */
public interface JuiceAppRegListener {
	
	/**
	 * Codes are chained by +1, from 0 to NORMAL = 3. Inserting one shifts every later value.
	 */
	public static final int INIT_MODULE_FAILURE								= 0;
	public static final int	INTERNAL_FAILURE								= INIT_MODULE_FAILURE + 1;
	public static final int	NO_PROFILE_ID									= INTERNAL_FAILURE + 1;
	public static final int	NORMAL											= NO_PROFILE_ID + 1;
	
	/*	This function is used to indicate APP_REG SUCCESS to APP 
	 * 	@param profileId The profile id for which registration succeeded
	*/ 
	public void onAppRegSuccess(int profileId);

	/*	This function is used to indicate APP_REG FAILURE to APP 
	 * 	@param profileId The profile id for which registration failed
	 * 	@param reason The failure reason
	*/ 
	public void onAppRegFailure(int profileId, RegFailReason reason);

	/*	This function is used to indicate APP_DEREG FAILURE to APP 
	 * 	@param status Status of the request
	 * 	@param profileId The profile id for which DeRegistration failed
	*/ 
	public void onAppDeRegFailure(int status, int profileId);

	/*	This function is used to indicate APP_DEREG SUCCESS to APP
	 * 	@param profileId The profile id for which DeRegistration succeeded
	*/
	public void onAppDeRegSuccess(int profileId);

	/*	This function is used to indicate SIP_REG SUCCESS to APP
	 * 	@param profileId The profile id
	 * 	@param successObj Sip Reg Success
	*/
	public void onSipRegisterSuccess(int profileId,SipRegSuccess successObj);

	/*	This function is used to indicate SIP_REG SUCCESS to APP
	 * 	@param successObj Sip Reg Success
	 * 	@param features Feature list
	 * 	@param rcsConfigObj Rcs config object
	*/
	public void onSipRegisterSuccess(int profileId,SipRegSuccess successObj, FeatureSet features, RcsConfig rcsConfigObj);

	/*	This function is used to indicate SIP_REG FAILURE to APP
	 * 	@param reason Registration failure reason
	 * 	@param statusCode Status code received from the server
	*/
	public void onSipRegisterFailure(int status,RegFailReason reason, int statusCode);

	/*	This function is used to indicate SIP_DEREG SUCCESS to APP
	*/
	public void onSipDeRegisterSuccess(int status);

	/*	This function is used to indicate SIP_DEREG FAILURE to APP
	*/
	public void onSipDeRegisterFailure(int status);

	/*	This function is used to notify listeners of OTP required 
	 * 	@param profileId The profile id for which OTP is required
	 * 	@param callingType The calling type
	*/
	public void onOTPRequired(int profileId, int callingType);

	/*	This function is used to indicate Whitelist Registration Required
	 * 	@param profileId The profile id for which whitelisting is required
	*/
	public void onWhitelistRequired(int profileId);

	/*	This function is used to indicate Whitelist result
	 * 	@param profileId
	 * 	@param subscriberType Type of subscriber
	 * 	@param status Status of the Whitelist
	*/
	public void onWhitelist(int profileId, int subscriberType, int status);

	/*	This function is used to indicate DeWhitelist result
	 * 	@param profileId
	 * 	@param subscriberType Type of subscriber
	 * 	@param subscriberId id of the subscriber
	*/
	public void onDeWhitelist(int profileId, int subscriberType, String subscriberId);
	
	/*	This function is used to inform app about the status of dialog service for a profile
	 * 	@param profileId
	 * 	@param isEnabled status of the dialog service (true/false)
	*/
	public void onDialogEvent(int profileId, boolean isEnabled);
	
	/*	This function is used to inform app about the RCS configuration fetch
	 * 	@param configStatus status of the configuration fetch
	 * 	@param callType call type
	*/
	public void onRcsConfigFetchSuccess(int configStatus, long callType);

	/*	This function is used to inform app about the JHV registration status
	 * 	@param status registered (true) or not (false)
	*/
	public void onJHVRegisterStatus(int profileId, boolean status);
	
}
