package com.vallelia.android.juiceinterface;

/**
 * respMessage holds one of the status codes below, from NoError to Referred. The ResponseType_
 * constants are a separate numbering that no field here stores. Both lists start at 0, so the same
 * int means different things in each.
 */
public class CallStatusMessage {
	private int respMessage;
	private int appRegHandle;
	private long sessHandle;

	public static final int NoError = 0;
	// The JuiceInterface reported an error
	public static final int Juice_Error = 1;
	// The user is not registered
	public static final int Juice_Not_Registered = 2;
	// The request timed out
	public static final int Timeout = 3;
	// Call replaced
	public static final int Replaced = 4;
	// Call terminated by local side
	public static final int LocalBye = 5;
	// Call terminated by remote side
	public static final int RemoteBye = 6;
	// Call cancelled by local side
	public static final int LocalCancel = 7;
	// Call cancelled by remote side
	public static final int RemoteCancel = 8;
	// The request is rejected
	public static final int Rejected = 9;
	// Call referred
	public static final int Referred = 10;

	// Response types

	public static final int ResponseType_MakeCall = 0;
	public static final int ResponseType_TerminateCall = 1;
	public static final int ResponseType_AnswerCall = 2;
	public static final int ResponseType_RejectCall = 3;
	public static final int ResponseType_HoldCall = 4;
	public static final int ResponseType_ResumeCall = 5;
	public static final int ResponseType_ModifyCall = 6;
	public static final int ResponseType_AcceptModifyCall = 7;
	public static final int ResponseType_ConferenceCall = 8;
	public static final int ResponseType_AddParticipant = 9;
	public static final int ResponseType_RemoveParticipant = 10;
	

	public CallStatusMessage(int respMessage, int appRegHandle, long sessHandle) {
		this.respMessage = respMessage;
		this.appRegHandle = appRegHandle;
		this.sessHandle = sessHandle;
	}

	public int getAppRegHandle() {
		return appRegHandle;
	}

	public int getRespMessage() {
		return respMessage;
	}

	public long getSessHandle() {
		return sessHandle;
	}

	public void setAppRegHandle(int appRegHandle) {
		this.appRegHandle = appRegHandle;
	}

	public void setRespMessage(int respMessage) {
		this.respMessage = respMessage;
	}

	public void setSessHandle(long sessHandle) {
		this.sessHandle = sessHandle;
	}

}
