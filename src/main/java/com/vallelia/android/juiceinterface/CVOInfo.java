package com.vallelia.android.juiceinterface;

/**
 * Coordination of video orientation carried in an ExtensionInfo.
 */
public class CVOInfo {
}
