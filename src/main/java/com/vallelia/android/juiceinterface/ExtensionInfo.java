package com.vallelia.android.juiceinterface;

/**
 * Extension data sent and received with a video frame.
 */
public class ExtensionInfo {

	public CVOInfo mCVOInfo;
}
