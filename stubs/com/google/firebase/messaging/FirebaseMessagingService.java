/*
 * Stand-in for Firebase Cloud Messaging (a push server): the service that messages are handed to.
 * Messages reach it only through a caller of the stand-in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
