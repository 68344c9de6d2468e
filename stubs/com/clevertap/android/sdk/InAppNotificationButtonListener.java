/* Stand-in for CleverTap's SDK (not served here): the listener for an in-app message's button. */
package com.clevertap.android.sdk;

import java.util.HashMap;

public interface InAppNotificationButtonListener {
    void onInAppButtonClick(HashMap<String, String> payload);
}
