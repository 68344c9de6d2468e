/*
 * Cancels a posted notification when the broadcast's "action" extra equals "dismiss", ignoring
 * case. FCMService builds these broadcasts for its dismiss buttons and puts the target
 * notification id in "notificationId".
 */
package com.galsavik.messages.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        int notificationId = intent.getIntExtra("notificationId", 0);
        if (action != null && action.equalsIgnoreCase("dismiss")){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
}
