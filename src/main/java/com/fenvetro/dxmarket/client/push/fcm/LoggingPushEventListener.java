/*
 * Push listener that only writes to the log. It shows no notifications, and onNewToken does
 * nothing, so no token registration is started.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

public class LoggingPushEventListener implements PushEventListener {

    @Override
    public void onStart(Context context) {
        Log.d("FCMS", "TOKEN onStart = " + FirebaseInstanceId.getInstance().getToken());
    }

    @Override
    public void onMessage(Context context, RemoteMessage remoteMessage) {
        Log.d("FCMS", "" + remoteMessage);
    }

    @Override
    public void onNewToken(Context context, String token) {

    }

}
