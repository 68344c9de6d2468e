/* Stand-in for CleverTap's SDK (not served here): what getNotificationInfo tells of a push payload. */
package com.clevertap.android.sdk;

public final class NotificationInfo {
    public final boolean fromCleverTap;
    public final boolean shouldRender;

    NotificationInfo(boolean fromCleverTap, boolean shouldRender) {
        this.fromCleverTap = fromCleverTap;
        this.shouldRender = shouldRender;
    }
}
