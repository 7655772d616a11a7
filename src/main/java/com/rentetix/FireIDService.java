/*
 * Logs each new Firebase Instance ID token under the Not tag when the token is refreshed, and does
 * nothing else with it.
 */
package com.rentetix;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("Not","Token ["+refreshedToken+"]");
    }
}
