package com.vallelia.android.juiceinterface;

/**
 * Audio and video data and picture-loss indications that the native side hands up.
 */
public interface JuiceMediaListener {

	void notifyOnPLIReceived(int videoHandle);

	void receiveAudioData(int audioHandle, byte[] audioBuff, int length, boolean marker, int payloadType);

	void receiveVideoData(int videoHandle, byte[] videoBuff, int length, int payloadType, ExtensionInfo extInfo);
}
