/*
 * Stand-in for Firebase Instance ID (a push server): the service told of a new token. It is told
 * only through a caller of the stand-in.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
