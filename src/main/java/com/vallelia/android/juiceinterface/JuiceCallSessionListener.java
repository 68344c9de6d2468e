package com.vallelia.android.juiceinterface;

/**
 * Callbacks for one call session. Most carry a status and the session id. Request success and
 * failure and onCallStatus receive a CallStatusMessage instead. Media info arrives with connect,
 * remote hold, remote resume, modify request, incoming call and early media. Every method is
 * abstract, so each implementer must supply all of them.
 */
public interface JuiceCallSessionListener {
	
	/**
	 * Call Request Success
	 * @param status call status message which holds status information
	 * 
	 */
	void onRequestSuccess(CallStatusMessage status);
	
	/**
	 * Call Request Failure
	 * @param status call status message which holds status information
	 * 
	 */
	 void onRequestFailure(CallStatusMessage status);
	
	/**
	 * Connected
	 * @param sessionId
	 * @param zeroArytraffic 
	 */
	void onConnected(int status, long sessionId, int remoteOrientation, boolean zeroArytraffic, JicMediaInfo info);
	
	/**
	 * Terminated
	 * @param sessionId
	 * @param reason
	 */
	void onTerminated(int status, long sessionId, int reason);
	
	/**
	 * Remote Hold
	 * @param sessionId
	 */
	void onRemoteHold(int status,long sessionId,JicMediaInfo info);
	
	/**
	 * Remote Resume
	 * @param sessionId
	 */
	void onRemoteResume(int status, long sessionId,JicMediaInfo info);
	
	/**
	 * Modify Call Request
	 * @param sessionId
	 * @param remoteOrientation
	 */
	void onModifyCallReq(int status, long sessionId, int remoteOrientation,JicMediaInfo info);
	
	/**
	 * This is called when incoming call is detected
	 * @param sessionId
	 * @param remoteUri
	 */
	void onIncomingCall(int status, long sessionId, String remoteUri, int callingType, JicMediaInfo info);
	
	/**
	 * onRejectedCall
	 * @param status
	 * @param sessionId
	 * @param remoteUri
	 * @param reason
	 */
	void onRejectedCall(int status, long sessionId, String remoteUri, int callingType, int reason);
	
	/**
	 * onCallStatus
	 * @param status
	 */
	void onCallStatus(CallStatusMessage status);
	
	/**
	 * onRinging
	 * @param status
	 * @param sessionId
	 */
	void onRinging(int status, long sessionId);

	/**
	 * call received media info from remote party in early session
	 * @param status
	 * @param sessionId
	 * @param mediaType
	 * @param info
	 */
	void onEarlyMedia(int status, long sessionId, int mediaType,
			JicMediaInfo info);

	/**
	 * conference established	
	 * @param status
	 * @param sessionId
	 */
	void onConferenceEstablished(int status, long sessionId);
	
	/**
	 * onJoinedConference
	 * @param status
	 * @param sessionId
	 */
	void onJoinedConference(int status, long sessionId);
	
	/**
	 * Call is being forwarded
	 * @param status
	 * @param sessionId
	 */
	void onCallIsBeingForwarded(int status, long sessionId);
	
	/**
	 * Participant list updated
	  * @param status
	 * @param sessionId
	 * @param ConfPtList
	 */
	void onParticipantListUpdate(int status, long sessionId, JicConfParticipantList ConfPtList);
	
	/**
	 * Call forwarded 
	  * @param status
	 * @param sessionId
	 */
	void onForwarded(int status, long sessionId);

}
