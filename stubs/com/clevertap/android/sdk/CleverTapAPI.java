/*
 * Stand-in for CleverTap's SDK (not served here; a marketing service that is not rebuilt): the members the
 * app calls. One instance per process keeps the in-app button listener, the profiles and events pushed to it, the push
 * registration token and the push payloads reported viewed or clicked; it sends nothing anywhere.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;

    private InAppNotificationButtonListener inAppButtonListener;
    private final List<Map<String, Object>> profiles = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> events = new HashMap<>();
    private final List<Bundle> viewedNotifications = new ArrayList<>();
    private final List<Bundle> clickedNotifications = new ArrayList<>();
    private String fcmRegistrationId;
    private boolean pushRegistered;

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

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        events.computeIfAbsent(eventName, name -> new ArrayList<>()).add(new HashMap<>(eventActions));
    }

    /** How often the event was pushed, -1 if never. */
    public int getCount(String eventName) {
        return events.containsKey(eventName) ? events.get(eventName).size() : -1;
    }

    /** A payload is CleverTap's when it carries "wzrk_pn"; it is rendered when it also has a message ("nm"). */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        boolean fromCleverTap = extras.containsKey("wzrk_pn");
        return new NotificationInfo(fromCleverTap, fromCleverTap && extras.containsKey("nm"));
    }

    public void pushNotificationViewedEvent(Bundle extras) {
        viewedNotifications.add(new Bundle(extras));
    }

    public void pushNotificationClickedEvent(Bundle extras) {
        clickedNotifications.add(new Bundle(extras));
    }

    /** The push token handed on, as CleverTap holds it for its pushes. */
    public String getFcmRegistrationId() {
        return pushRegistered ? fcmRegistrationId : null;
    }

    /** Keeps the push token; register false withdraws it. */
    public void pushFcmRegistrationId(String token, boolean register) {
        fcmRegistrationId = token;
        pushRegistered = register;
    }
}
