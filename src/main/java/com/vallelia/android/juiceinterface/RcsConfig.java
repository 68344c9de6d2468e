package com.vallelia.android.juiceinterface;

/**
 * Plain holder for the RCS settings passed across this interface. Every field is public, so the
 * setters are not the only way a value can change, and credential and key strings sit here as
 * plain text readable by any holder of the instance.
 */
public class RcsConfig {
	public boolean m1to1ChatAutoAccpt;
	public boolean mGroupChatAutoAccpt;
	public long m1to1MaxMsgSize;
	public long mGroupMaxMsgSize;
	public long mGroupMaxUserLimit;
	public long mFtMaxSize;
	public String mFtHttpCSUri;
	public String mFtHttpUser;
	public String mFtHttpPswd;
	public String mChatbotdirectory;
	public String mBotinfofqdnroot;
	public String mGatewayURL;
	public String mPassword;
	public String mUsername;
	public String mBotinfofqdnrootscheme;
	public String mStickerCatlgUrl;
	/**
	 * Declared active then auth, but the constructor takes auth first and active second, and both
	 * are long, so swapped arguments compile silently.
	 */
	public long mPushtokenregactive;
	public long mPushtokenregauth;
	public String mPushtokenregurl;
	public String mPushtokenregusername;
	public String mPushtokenregpassword;
	public String mSenderid;
	public String mHttpackbaseurl;
	public String mHttpackusername;
	public String mHttpackpassword;
	public long mHttpackauth;
	public String mEncryptionKey;
	public String mEncryptionKeyHashAlgorithm;
	public String mEncryptionAlgorithm;
	public long mIVLength;
	public  long mChatRevokeTimer;
	/**
	 * Parameter order does not follow field order: password, username and scheme come before the
	 * gateway URL, and push-token auth comes before active. Callers must follow this list;
	 * neighbouring String and long parameters swap without a compile error. No check is made, so
	 * null strings and any long value, including negatives, are stored as given.
	 */
	public RcsConfig(boolean m1to1ChatAutoAccpt, boolean mGroupChatAutoAccpt,
			long m1to1MaxMsgSize, long mGroupMaxMsgSize,
			long mGroupMaxUserLimit, long mFtMaxSize, String mFtHttpCSUri,
			String mFtHttpUser, String mFtHttpPswd, String mChatbotdirectory,
			String mBotinfofqdnroot, String mPassword, String mUsername,
			String mBotinfofqdnrootscheme, String mGatewayURL,
			String mStickerCatlgUrl, long mPushtokenregauth, long mPushtokenregactive,
			String mPushtokenregurl, String mPushtokenregusername,
			String mPushtokenregpassword, String mSenderid,
			String mHttpackbaseurl, String mHttpackusername,
			String mHttpackpassword, long mHttpackauth, String mEncryptionKey,
			String mEncryptionKeyHashAlgorithm, String mEncryptionAlgorithm,
			long mIVLength, long mChatRevokeTimer) {
		// Every field is assigned here, and there is no other constructor, so a built instance
		// never depends on Java's default field values.
		super();
		this.m1to1ChatAutoAccpt = m1to1ChatAutoAccpt;
		this.mGroupChatAutoAccpt = mGroupChatAutoAccpt;
		this.m1to1MaxMsgSize = m1to1MaxMsgSize;
		this.mGroupMaxMsgSize = mGroupMaxMsgSize;
		this.mGroupMaxUserLimit = mGroupMaxUserLimit;
		this.mFtMaxSize = mFtMaxSize;
		this.mFtHttpCSUri = mFtHttpCSUri;
		this.mFtHttpUser = mFtHttpUser;
		this.mFtHttpPswd = mFtHttpPswd;
		this.mChatbotdirectory = mChatbotdirectory;
		this.mBotinfofqdnroot = mBotinfofqdnroot;
		this.mGatewayURL = mGatewayURL;
		this.mPassword=mPassword;
		this.mUsername=mUsername;
		this.mBotinfofqdnrootscheme=mBotinfofqdnrootscheme;
		this.mStickerCatlgUrl=mStickerCatlgUrl;
		this.mPushtokenregauth = mPushtokenregauth;
		this.mPushtokenregactive = mPushtokenregactive;
		this.mPushtokenregurl = mPushtokenregurl;
		this.mPushtokenregusername = mPushtokenregusername;
		this.mPushtokenregpassword = mPushtokenregpassword;
		this.mSenderid = mSenderid;
		this.mHttpackbaseurl = mHttpackbaseurl;
		this.mHttpackusername = mHttpackusername;
		this.mHttpackpassword = mHttpackpassword;
		this.mHttpackauth = mHttpackauth;
		this.mEncryptionKey = mEncryptionKey;
		this.mEncryptionKeyHashAlgorithm = mEncryptionKeyHashAlgorithm;
		this.mEncryptionAlgorithm = mEncryptionAlgorithm;
		this.mIVLength = mIVLength;
		this.mChatRevokeTimer = mChatRevokeTimer;
	}

	/*
	 * getter for 1to1ChatAutoAccpt.
	 */
	public boolean get1to1ChatAutoAccpt() {
		return m1to1ChatAutoAccpt;
	}
	
	/*
	 * setter for 1to1ChatAutoAccpt.
	 */
	public void set1to1ChatAutoAccpt(boolean m1to1ChatAutoAccpt) {
		this.m1to1ChatAutoAccpt = m1to1ChatAutoAccpt;
	}
	
	/*
	 * getter for mGroupChatAutoAccept.
	 */
	public boolean getGroupChatAutoAccept() {
		return mGroupChatAutoAccpt;
	}
	/*
	 * setter for mGroupChatAutoAccept.
	 */
	public void setGroupChatAutoAccept(boolean mGroupChatAutoAccpt) {
		this.mGroupChatAutoAccpt = mGroupChatAutoAccpt;
	}
	
	/*
	 * getter for m1to1MaxMsgSize.
	 */
	public long get1to1MaxMsgSize() {
		return m1to1MaxMsgSize;
	}
	
	/*
	 * setter for m1to1MaxMsgSize.
	 */
	public void set1to1MaxMsgSize(long m1to1MaxMsgSize) {
		this.m1to1MaxMsgSize = m1to1MaxMsgSize;
	}
	
	/*
	 * getter for mGroupMaxMsgSize.
	 */
	public long getGroupMaxMsgSize() {
		return mGroupMaxMsgSize;
	}
	
	/*
	 * setter for mGroupMaxMsgSize.
	 */
	public void setGroupMaxMsgSize(long mGroupMaxMsgSize) {
		this.mGroupMaxMsgSize = mGroupMaxMsgSize;
	}
	
	/*
	 * getter for mGroupMaxUserLimit.
	 */
	public long getGroupMaxUserLimit() {
		return mGroupMaxUserLimit;
	}
	
	/*
	 * setter for mGroupMaxUserLimit.
	 */
	public void setGroupMaxUserLimit(long mGroupMaxUserLimit) {
		this.mGroupMaxUserLimit = mGroupMaxUserLimit;
	}
	
	/*
	 * getter for mFtMaxSize.
	 */
	public long getFtMaxSize() {
		return mFtMaxSize;
	}
	
	/*
	 * setter for mFtMaxSize.
	 */
	public void setFtMaxSize(long mFtMaxSize) {
		this.mFtMaxSize = mFtMaxSize;
	}
	
	/*
	 * getter for mFtHttpCSUri.
	 */
	public String getFtHttpCSUri() {
		return mFtHttpCSUri;
	}
	
	/*
	 * setter for mFtHttpCSUri.
	 */
	public void setFtHttpCSUri(String mFtHttpCSUri) {
		this.mFtHttpCSUri = mFtHttpCSUri;
	}
	
	/*
	 * getter for mFtHttpUser.
	 */
	public String getFtHttpUser() {
		return mFtHttpUser;
	}
	
	/*
	 * setter for mFtHttpUser.
	 */
	public void setFtHttpUser(String mFtHttpUser) {
		this.mFtHttpUser = mFtHttpUser;
	}
	
	/*
	 * getter for mFtHttpPswd.
	 */
	public String getFtHttpPswd() {
		return mFtHttpPswd;
	}
	
	/*
	 * setter for mFtHttpPswd.
	 */
	public void setFtHttpPswd(String mFtHttpPswd) {
		this.mFtHttpPswd = mFtHttpPswd;
	}
	
	/*
	 * getter for mChatbotdirectory.
	 */
	public String getChatbotdirectory() {
		return mChatbotdirectory;
	}
	
	/*
	 * setter for mChatbotdirectory.
	 */
	public void setChatbotdirectory(String mChatbotdirectory) {
		this.mChatbotdirectory = mChatbotdirectory;
	}
	
	/*
	 * getter for mBotinfofqdnroot.
	 */
	public String getBotinfofqdnroot() {
		return mBotinfofqdnroot;
	}
	
	/*
	 * setter for mBotinfofqdnroot.
	 */
	public void setBotinfofqdnroot(String mBotinfofqdnroot) {
		this.mBotinfofqdnroot = mBotinfofqdnroot;
	}
	
	/*
	 * getter for mGatewayURL.
	 */
	public String getGatewayURL() {
		return mGatewayURL;
	}
	
	/*
	 * setter for mGatewayURL.
	 */
	public void setGatewayURL(String mGatewayURL) {
		this.mGatewayURL = mGatewayURL;
	}
	
	/*
	 * getter for mPassword.
	 */
	public String getChatbotPassword() {
		return mPassword;
	}
	
	/*
	 * setter for mPassword.
	 */
	public void setChatbotPassword(String mPassword) {
		this.mPassword = mPassword;
	}
	
	/*
	 * getter for mUsername.
	 */
	public String getChatbotUserName() {
		return mUsername;
	}
	
	/*
	 * setter for mUsername.
	 */
	public void setChatbotUserName(String mUsername) {
		this.mUsername = mUsername;
	}
	
	/*
	 * getter for mBotinfofqdnrootscheme.
	 */
	public String getBotinfofqdnScheme() {
		return mBotinfofqdnrootscheme;
	}
	
	/*
	 * setter for mBotinfofqdnrootscheme.
	 */
	public void setBotinfofqdnScheme(String mBotinfofqdnrootscheme) {
		this.mBotinfofqdnrootscheme = mBotinfofqdnrootscheme;
	}
	
	/*
	 * getter for mStickerCatlgUrl.
	 */
	public String getStickerCatalgUrl() {
		return mStickerCatlgUrl;
	}
	
	/*
	 * setter for mStickerCatlgUrl.
	 */
	public void setStickerCatalgUrl(String mStickerCatlgUrl) {
		this.mStickerCatlgUrl = mStickerCatlgUrl;
	}


	/**
	 * @return the mPushtokenregactive
	 */
	public long getPushtokenregactive() {
		// Returns the value exactly as stored. Nothing in this class limits it to particular
		// values.
		return mPushtokenregactive;
	}


	/**
	 * @param mPushtokenregactive the mPushtokenregactive to set
	 */
	public void SetPushtokenregactive(long mPushtokenregactive) {
		this.mPushtokenregactive = mPushtokenregactive;
	}


	/**
	 * @return the mPushtokenregauth
	 */
	public long getPushtokenregauth() {
		return mPushtokenregauth;
	}


	/**
	 * @param mPushtokenregauth the mPushtokenregauth to set
	 */
	public void SetPushtokenregauth(long mPushtokenregauth) {
		this.mPushtokenregauth = mPushtokenregauth;
	}


	/**
	 * @return the mPushtokenregurl
	 */
	public String getPushtokenregurl() {
		return mPushtokenregurl;
	}


	/**
	 * @param mPushtokenregurl the mPushtokenregurl to set
	 */
	public void SetPushtokenregurl(String mPushtokenregurl) {
		this.mPushtokenregurl = mPushtokenregurl;
	}


	/**
	 * @return the mPushtokenregusername
	 */
	public String getPushtokenregusername() {
		return mPushtokenregusername;
	}


	/**
	 * @param mPushtokenregusername the mPushtokenregusername to set
	 */
	public void setPushtokenregusername(String mPushtokenregusername) {
		this.mPushtokenregusername = mPushtokenregusername;
	}


	/**
	 * @return the mPushtokenregpassword
	 */
	public String getPushtokenregpassword() {
		return mPushtokenregpassword;
	}


	/**
	 * @param mPushtokenregpassword the mPushtokenregpassword to set
	 */
	public void setPushtokenregpassword(String mPushtokenregpassword) {
		this.mPushtokenregpassword = mPushtokenregpassword;
	}


	/**
	 * @return the mSenderid
	 */
	public String getSenderid() {
		return mSenderid;
	}


	/**
	 * @param mSenderid the mSenderid to set
	 */
	public void setSenderid(String mSenderid) {
		this.mSenderid = mSenderid;
	}


	/**
	 * @return the mHttpackbaseurl
	 */
	public String getHttpackbaseurl() {
		return mHttpackbaseurl;
	}


	/**
	 * @param mHttpackbaseurl the mHttpackbaseurl to set
	 */
	public void setHttpackbaseurl(String mHttpackbaseurl) {
		this.mHttpackbaseurl = mHttpackbaseurl;
	}


	/**
	 * @return the mHttpackusername
	 */
	public String getHttpackusername() {
		return mHttpackusername;
	}


	/**
	 * @param mHttpackusername the mHttpackusername to set
	 */
	public void setHttpackusername(String mHttpackusername) {
		this.mHttpackusername = mHttpackusername;
	}


	/**
	 * @return the mHttpackpassword
	 */
	public String getHttpackpassword() {
		return mHttpackpassword;
	}


	/**
	 * @param mHttpackpassword the mHttpackpassword to set
	 */
	public void setHttpackpassword(String mHttpackpassword) {
		this.mHttpackpassword = mHttpackpassword;
	}


	/**
	 * @return the mHttpackauth
	 */
	public long getHttpackauth() {
		return mHttpackauth;
	}


	/**
	 * @param mHttpackauth the mHttpackauth to set
	 */
	public void setHttpackauth(long mHttpackauth) {
		this.mHttpackauth = mHttpackauth;
	}


	/**
	 * @return the mEncryptionKey
	 */
	public String getEncryptionKey() {
		return mEncryptionKey;
	}


	/**
	 * @param mEncryptionKey the mEncryptionKey to set
	 */
	public void setEncryptionKey(String mEncryptionKey) {
		this.mEncryptionKey = mEncryptionKey;
	}


	/**
	 * @return the mEncryptionKeyHashAlgorithm
	 */
	public String getEncryptionKeyHashAlgorithm() {
		return mEncryptionKeyHashAlgorithm;
	}


	/**
	 * @param mEncryptionKeyHashAlgorithm the mEncryptionKeyHashAlgorithm to set
	 */
	public void setEncryptionKeyHashAlgorithm(String mEncryptionKeyHashAlgorithm) {
		this.mEncryptionKeyHashAlgorithm = mEncryptionKeyHashAlgorithm;
	}


	/**
	 * @return the mEncryptionAlgorithm
	 */
	public String getEncryptionAlgorithm() {
		return mEncryptionAlgorithm;
	}


	/**
	 * @param mEncryptionAlgorithm the mEncryptionAlgorithm to set
	 */
	public void setEncryptionAlgorithm(String mEncryptionAlgorithm) {
		this.mEncryptionAlgorithm = mEncryptionAlgorithm;
	}


	/**
	 * @return the mIVLength
	 */
	public long getIVLength() {
		return mIVLength;
	}


	/**
	 * @param mIVLength the mIVLength to set
	 */
	public void setIVLength(long mIVLength) {
		this.mIVLength = mIVLength;
	}


	/**
	 * @return the mChatRevokeTimer
	 */
	public  long getChatRevokeTimer() {
		return mChatRevokeTimer;
	}


	/**
	 * @param mChatRevokeTimer the mChatRevokeTimer to set
	 */
	public  void setChatRevokeTimer(long mChatRevokeTimer) {
		this.mChatRevokeTimer = mChatRevokeTimer;
	}
	
	

}
