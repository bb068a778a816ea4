/*
 * Callbacks through which the Firebase services and the app deliver startup, incoming messages and
 * new tokens to one handler.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public interface PushEventListener {

    void onStart(Context context);

    void onMessage(Context context, RemoteMessage remoteMessage);

    void onNewToken(Context context, String token);

}
