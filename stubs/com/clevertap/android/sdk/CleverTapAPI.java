/*
 * Stand-in for CleverTap's SDK (not served here; a marketing service that is not rebuilt): the members the
 * app calls. One instance per process keeps the in-app button listener and the profiles pushed to it; it
 * sends nothing anywhere.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;

    private InAppNotificationButtonListener inAppButtonListener;
    private final List<Map<String, Object>> profiles = new ArrayList<>();

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    public void setInAppNotificationButtonListener(InAppNotificationButtonListener listener) {
        inAppButtonListener = listener;
    }

    public void pushProfile(Map<String, Object> profile) {
        profiles.add(new HashMap<>(profile));
    }
}
