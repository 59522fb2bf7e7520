/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, compiled with the app because
 * the served firebase-messaging cannot run here. A plain Service: the host side delivers a data
 * message by calling onMessageReceived with a RemoteMessage, and a token change by onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
