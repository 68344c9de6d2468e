/*
 * Stand-in for Firebase Cloud Messaging (not served here; a push service that is not rebuilt): the service
 * a push reaches the app through. Nothing delivers pushes here; a test hands one to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
